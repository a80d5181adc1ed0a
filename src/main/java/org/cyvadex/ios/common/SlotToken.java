package org.cyvadex.ios.common;

/**
 * A reading stage of a {@link PageContext}. Stage 0 reads the pages as they
 * are published, stage n the pages stage n-1 has handed back. The handle is
 * the oldest page the stage has not yet handed back.
 */
public final class SlotToken {

	private final PageContext owner;
	private final int index;
	private TreeNode handle;

	SlotToken(PageContext owner, int index, TreeNode handle) {
		this.owner = owner;
		this.index = index;
		this.handle = handle;
	}

	public int getIndex() {
		return index;
	}

	public synchronized TreeNode getHandle() {
		return handle;
	}

	/**
	 * Moves the stage on to the given page and wakes the waiting readers.
	 */
	public void handle(TreeNode node) {
		synchronized(this) {
			handle = node;
		}
		synchronized(owner) {
			owner.notifyAll();
		}
	}

	/** @return the reader flag of this stage */
	public long allocateBit() {
		return 1L << index;
	}
}
