package org.cyvadex.ios.nav.model.shape;

import org.cyvadex.ios.nav.pos.Point3D;

/**
 * A shape that contains every point and spans the whole Z range.
 */
public final class InfiniteShape extends Shape {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Shared instance of the InfiniteShape.
	 */
	final public static InfiniteShape INSTANCE = new InfiniteShape();

	private InfiniteShape(){}
	
	@Override
	public Box2DH getBounds() {
		return null;
	}

	@Override
	public boolean contains(Point3D pos) {
		return true;
	}

	@Override
	public int getMaxZ() {
		return Integer.MAX_VALUE;
	}

	@Override
	public int getMinZ() {
		return Integer.MIN_VALUE;
	}

}
