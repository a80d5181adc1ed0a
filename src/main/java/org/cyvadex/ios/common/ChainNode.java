package org.cyvadex.ios.common;

/**
 * A link of the page chain of a {@link PageContext}. A node carries a
 * payload, a set of reader flags and its links: {@link #getNext()} is the
 * older neighbour, {@link #getPrev()} and {@link #getParent()} the newer one.
 */
public abstract class ChainNode {

	public static int strictMode;

	private Object payload;
	private long flags;
	private ChainNode primaryLink;
	private ChainNode secondaryLink;
	private ChainNode primaryChain;
	private ChainNode secondaryChain;

	public synchronized Object getPayload() {
		return payload;
	}

	public synchronized void setPayload(Object payload) {
		this.payload = payload;
	}

	public synchronized void addFlags(long mask) {
		flags |= mask;
	}

	public synchronized void clearFlags(long mask) {
		flags &= ~mask;
	}

	public synchronized boolean hasFlags(long mask) {
		return (flags & mask) == mask;
	}

	public synchronized boolean hasAnyFlag() {
		return flags != 0L;
	}

	/** @return the older neighbour */
	public synchronized ChainNode getNext() {
		return primaryLink;
	}

	/** @return the newer neighbour */
	public synchronized ChainNode getPrev() {
		return secondaryLink;
	}

	/** @return the node a reader moves on to once this one is done */
	public synchronized ChainNode getParent() {
		return primaryChain;
	}

	public synchronized void setPrimaryLink(ChainNode node) {
		primaryLink = node;
	}

	public synchronized void setSecondaryLink(ChainNode node) {
		secondaryLink = node;
	}

	public synchronized void setPrimaryChain(ChainNode node) {
		primaryChain = node;
	}

	public synchronized void setSecondaryChain(ChainNode node) {
		secondaryChain = node;
	}
}
