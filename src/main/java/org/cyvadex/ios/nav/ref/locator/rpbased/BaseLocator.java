/*
 * Base for reference-point locators that keeps a ring buffer of recently matched reference points
 * and registers its configuration entries when built. Subclasses pass each match to recordPoint,
 * which skips an immediate repeat and otherwise writes at head, then advances head modulo the
 * buffer length. current is left on the slot just written. setHistory swaps in a new buffer and
 * rewinds both indices, and locateFromList adapts a list to the array-based locate.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

import java.util.List;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.FlagConstants;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.dev.MeasurementPack;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.ref.ReferencePoint;

public abstract class BaseLocator implements ExtendedRpLocator {
	public static int instanceCount;
	private static final String[] strings;
	private static final Logger LOG;
	protected boolean enabled;
	protected CandidateSelector source;
	protected boolean logEnabled;
	protected boolean traceEnabled;
	/**
	 * Next slot recordPoint writes to; it stays within 0..history.length-1 after the modulo step.
	 */
	private int head;
	/**
	 * Slot of the last recorded point, read by getCurrent and by the repeat check in recordPoint.
	 */
	private int current;
	protected float weight;
	private ReferencePoint[] history;

	static {
		// The strings are stored XOR-obfuscated
		String[] encoded = {"", "", "", "", "", "", ""};
		int[] key = {89, 61, 34, 49, 98};
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int position = 0; position < chars.length; position++) {
				chars[position] = (char) (key[position % 5] ^ chars[position]);
			}
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
		LOG = Logger.getLogger(BaseLocator.class);
	}

	protected BaseLocator() {
		// instanceCount is read before any configuration is registered, and it is raised only when
		// LifecycleComponent.toggled is set.
		int count = instanceCount;

		weight = 1f;
		history = new ReferencePoint[10];
		Configuration2.addValue(
				strings[0],
				strings[1],
				new LocatorConfigHandler(this)
		);
		registerConfig();

		if (LifecycleComponent.toggled) {
			instanceCount = count + 1;
		}
	}

	private void registerConfig() {
		// The default count of 10 matches the initial history capacity set in the constructor.
		Configuration2.addValue(
				strings[3],
				Integer.toString(10),
				new ReferencePointCountHandler(this)
		);
		Configuration2.addValue(
				strings[5],
				strings[4],
				new LocatorFloatConfigHandler(this)
		);

		// Boolean.parseBoolean gives true only for "true" in any letter case; any other value, or
		// null, gives false.
		logEnabled = Boolean.parseBoolean(
				Configuration2.getValue(
						strings[6], FlagConstants.DEFAULT_VALUE
				)
		);

		traceEnabled = Boolean.parseBoolean(
				Configuration2.getValue(
						strings[2], FlagConstants.DEFAULT_VALUE
				)
		);
	}

	static void setHistory(
			BaseLocator baseLocator,
			ReferencePoint[] fingerPrints
	) {
		baseLocator.history = fingerPrints;
		baseLocator.head = baseLocator.current = 0;
	}

	static Logger getLogger() {
		return LOG;
	}

	@Override
	public final Position3D locateFromList(
			MeasurementPack pack,
			List<ReferencePoint> fingerprints
	) {
		return this.locate(
				pack,
				fingerprints.toArray(new ReferencePoint[fingerprints.size()])
		);
	}

	protected final void recordPoint(ReferencePoint closest) {
		if (closest == null) {
			return;
		}

		if (history.length == 0) {
			return;
		}

		// Skip the point if it is the one recorded last
		ReferencePoint referencePoint = history[current];
		// Only the slot at current is compared, so a point last seen two records ago is stored
		// again.
		if (referencePoint != null && referencePoint.getId() == closest.getId()) {
			return;
		}

		current = head;

		// Example with length 10 and head 9: the point goes to slot 9, current becomes 9 and head
		// wraps to 0.
		history[head++] = closest;
		head %= history.length;
	}

	@Override
	public final void setEnabled(boolean signal) {
		enabled = signal;
	}

	@Override
	public final ReferencePoint[] getHistory() {
		ReferencePoint[] history = this.history;
		int length = history.length;

		for (int i = 0; i < length; i++) {
			if (history[i] != null) {
				// The live buffer is returned, not a copy; null means no point has been recorded
				// yet.
				return this.history;
			}
		}

		return null;
	}

	@Override
	public final ReferencePoint getCurrent() {
		return this.history[current];
	}

	@Override
	public final void reset() {
		ReferencePoint[] history = this.history;
		// A null buffer falls back to the default capacity of 10.
		this.history = new ReferencePoint[history != null ? history.length : 10];

		current = 0;
		enabled = false;
	}
}
