package org.cyvadex.ios.nav.model.shape;

import org.cyvadex.ios.nav.pos.Point3D;

/**
 * A shape that contains no point and has an empty Z range.
 */
public final class NullShape extends Shape {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Shared instance of the NullShape.
	 */
	final public static NullShape INSTANCE = new NullShape();

	private NullShape(){}
	
	@Override
	public Box2DH getBounds() {
		return null;
	}

	@Override
	public boolean contains(Point3D pos) {
		return false;
	}

	@Override
	public int getMaxZ() {
		return Integer.MIN_VALUE;
	}

	@Override
	public int getMinZ() {
		return Integer.MAX_VALUE;
	}

}
