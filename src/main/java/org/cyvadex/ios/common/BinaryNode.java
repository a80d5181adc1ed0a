/*
 * A generic binary tree node holding a value and optional left and right children. setLeft and
 * setRight refuse any child whose subtree already contains this node, found by a recursive
 * identity search in isDescendant, so links made through them cannot form a cycle. equals and
 * hashCode work recursively over the value and both subtrees, and toString gives an in-order
 * rendering that joins the parts with separators from the static strings table.
 */
package org.cyvadex.ios.common;

public class BinaryNode<N> {
	/**
	 * Filled once by the static block; entries 0 and 1 build the exception messages in setLeft and
	 * setRight, and entries 2 and 3 are the separators in toString.
	 */
	private static final String[] strings;
	
	private N value;
	
	private BinaryNode<N> left;
	private BinaryNode<N> right;

	static {
		String[] encoded = { "", "", "", "" };
		String[] decoded = new String[encoded.length];

		// Each character is XORed with one of five keys, chosen by its position modulo 5, and the
		// result is interned.
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();

			for (int j = 0; j < chars.length; j++) {
				switch (j % 5) {
				case 0: chars[j] ^= 53; break;
				case 1: chars[j] ^= 48; break;
				case 2: chars[j] ^= 25; break;
				case 3: chars[j] ^= 80; break;
				default: chars[j] ^= 8;
				}
			}

			decoded[n] = new String(chars).intern();
		}

		strings = decoded;
	}

	public BinaryNode() {
		this(null, null, null);
	}

	public BinaryNode(N value) {
		this(value, null, null);
	}

	public BinaryNode(N value, BinaryNode<N> left, BinaryNode<N> right) {
		this.value = value;
		this.left = left;
		this.right = right;
	}

	/**
	 * Compares with == rather than equals, so an equal but distinct node does not count; a null
	 * ancestor gives false, which ends each branch of the recursion.
	 */
	protected final boolean isDescendant(BinaryNode<N> ancestor, BinaryNode<N> nodeToTest) {
		if (ancestor == null) {
			return false;
		}

		if (ancestor == nodeToTest) {
			return true;
		}

		return this.isDescendant(ancestor.getLeft(), nodeToTest)
				|| this.isDescendant(ancestor.getRight(), nodeToTest);
	}

	private boolean safeEquals(Object o1, Object o2) {
		if (o1 == null) {
			return o2 == null;
		} else {
			return o1.equals(o2);
		}
	}

	public final N getValue() {
		return value;
	}

	public final void setLeft(BinaryNode<N> left) {
		// Passing this node itself is rejected because ancestor == nodeToTest on the first call;
		// passing null finds no descendant and clears the child.
		if (this.isDescendant(left, this)) {
			throw new IllegalArgumentException(strings[1] + this + strings[0] + left);
		}

		this.left = left;
	}

	public final BinaryNode<N> getLeft() {
		return left;
	}

	public final void setRight(BinaryNode<N> right) {
		if (isDescendant(right, this)) {
			throw new IllegalArgumentException(strings[1] + this + strings[0] + right);
		}

		this.right = right;
	}

	public final BinaryNode<N> getRight() {
		return right;
	}

	public final boolean isLeaf() {
		return left == null && right == null;
	}

	@Override
	public final boolean equals(Object target) {
		if (!(target instanceof BinaryNode)) {
			return false;
		}

		BinaryNode<?> obj = (BinaryNode<?>) target;

		// Children are compared through their own equals, so two trees are equal only if they
		// match value by value all the way down.
		return safeEquals(this.value, obj.value) && safeEquals(this.left, obj.getLeft())
				&& safeEquals(this.right, obj.getRight());
	}

	@Override
	public final int hashCode() {
		// The sum is value hash + 3 × left hash + 7 × right hash; a node with value hash 5 and a
		// left leaf of hash 2 gives 5 + 6 = 11, and equal trees always give equal sums.
		int hash = value == null ? 0 : value.hashCode();

		if (left != null) {
			hash += (3 * left.hashCode());
		}

		if (right != null) {
			hash += (7 * right.hashCode());
		}

		return hash;
	}

	@Override
	public final String toString() {
		// A leaf prints only String.valueOf(value), so a leaf with a null value prints as "null".
		if (isLeaf()) {
			return String.valueOf(value);
		}

		StringBuilder sb = new StringBuilder();

		if (getLeft() != null) {
			sb.append(getLeft().toString());
			sb.append(strings[2]);
		}

		sb.append(value);

		if (getRight() != null) {
			sb.append(strings[3]);
			sb.append(getRight().toString());
		}

		return sb.toString();
	}
}
