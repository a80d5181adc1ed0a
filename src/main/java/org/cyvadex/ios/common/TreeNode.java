/*
 * A ChainNode with left and right TreeNode links, a level, and the ResourcePool that made it. The
 * only constructor outside this class is package-private and ignores its third argument, so nodes
 * are created within the package. The link getters and setters are synchronized on the node, but
 * the level getter and setter are not.
 */
package org.cyvadex.ios.common;

public final class TreeNode extends ChainNode {
	private TreeNode left;
	private TreeNode right;

	final ResourcePool owner;
	private int level;

	private TreeNode(ResourcePool factory, int level) {
		this.owner = factory;
		this.level = level;
	}

	// package-level entry point for the owning pool
	TreeNode(ResourcePool factory, int level, TreeNode unused) {
		this(factory, level);
	}

	public int getLevel() {
		return this.level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public synchronized void setLeft(TreeNode node) {
		this.left = node;
	}

	public synchronized TreeNode getLeft() {
		return this.left;
	}

	public synchronized void setRight(TreeNode node) {
		this.right = node;
	}

	public synchronized TreeNode getRight() {
		return this.right;
	}
}
