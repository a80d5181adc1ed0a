/*
 * Keeps a fixed-size ring of recent Position3D samples and answers queries by passing the ring and
 * its write index to a configurable delegate. The constructor registers a capacity listener and a
 * delegate listener and then resets, so the ring is allocated at the configured capacity. When the
 * delegate is a PositionProcessor, it also sees each new sample with the one being overwritten and
 * re-filters the ring on reset. Every public method synchronizes on the instance, the same lock
 * the delegate listener takes.
 */
package org.cyvadex.ios.nav.pos;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.nav.NavConstants2;

public class PositionBuffer implements PositionSource {

	private static final String[] strings;

	private PositionListener delegate;

	private int capacity;

	private Position3D[] buffer;

	/**
	 * Slot the next sample is written to; once the ring has wrapped it also holds the oldest
	 * sample.
	 */
	private int head;

	/**
	 * Latest sample given to setPosition, or null after reset; its extras are carried onto query
	 * results.
	 */
	private Position3D lastPosition;
	/**
	 * True only while the delegate is a PositionProcessor; guards every cast below.
	 */
	private boolean attached;

	private static final Logger logger;

	static {
		// Decodes the obfuscated string table.
		String[] strs = new String[4];
		String encoded = "";
		int state = -1;
		int position = 0;
		while (true) {
			char[] chars = encoded.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 5;
					break;
				case 1:
					key = 108;
					break;
				case 2:
					key = 24;
					break;
				case 3:
					key = 56;
					break;
				default:
					key = 46;
					break;
				}
				chars[i] = (char) (key ^ chars[i]);
			}
			String inst = new String(chars).intern();
			strs[position] = inst;
			if (state == 2) {
				break;
			}
			encoded = "";
			state++;
			position++;
		}
		strings = strs;
		logger = Logger.getLogger(PositionBuffer.class);
	}

	public PositionBuffer() {
		Configuration2.addValue(strings[0],
						strings[1],
						new BufferSizeListener(this));

		Configuration2.addValue(strings[3],
						strings[2],
						new BufferDelegateListener(
								this));
		this.reset();
	}

	static Logger getLogger() {
		return logger;
	}

	/**
	 * These static accessors are how the listener classes read and write this instance's private
	 * state.
	 */
	static PositionListener getDelegate(PositionBuffer owner) {
		return owner.delegate;
	}

	static void setCapacity(PositionBuffer owner, int capacity) {
		owner.capacity = capacity;
	}

	static void setDelegate(PositionBuffer owner, PositionListener delegate) {
		owner.delegate = delegate;
	}

	static void setAttached(PositionBuffer owner, boolean attached) {
		owner.attached = attached;
	}

	static boolean isAttached(PositionBuffer owner) {
		return owner.attached;
	}

	static Position3D[] getBuffer(PositionBuffer owner) {
		return owner.buffer;
	}

	@Override
	public final synchronized Position3D getPosition() {
		// The extras of the latest stored sample go into a new ValueStore on the result, not the
		// stored sample's own store.
		Position3D pos = delegate.process(buffer,  head);
		
		if(lastPosition!=null && lastPosition.extras!=null){
			pos.extras = new ValueStore(pos);
			pos.extras.copyFrom(lastPosition.extras);
		}
		
		return pos;
	}

	@Override
	public final synchronized void setPosition(Position3D position) {
		// The processor gets the incoming sample and the one it replaces, which is ORIGIN until
		// the ring has been filled once.
		if (attached) {
			((PositionProcessor) delegate).update(position, this.buffer[head]);
		}
		this.buffer[head++] = position;
		// Wraps the index: with capacity 3 and head 2, slot 2 is written and head goes 3, then 0.
		head %= buffer.length;
		lastPosition = position;
	}

	@Override
	public final synchronized void reset() {
		this.buffer = new Position3D[capacity];
		for (int i = 0; i < buffer.length; i++) {
			// Prefilling with ORIGIN means the delegate sees no null slots before the ring fills.
			buffer[i] = NavConstants2.ORIGIN;
		}
		if (attached) {
			((PositionProcessor) delegate).filter(buffer, 0);
		}
		head = 0;
		lastPosition = null;
	}

	
}
