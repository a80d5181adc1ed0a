package org.cyvadex.ios.nav.api.pos;

import org.cyvadex.ios.common.api.Entity2;

/**
 * represents a vector or position in Cartesian space
 */
public class CartesianVector extends Entity2 implements PathPosition {
	/** The x value. */
	private final float valueX;
	/** The y value. */
	private final float valueY;
	/** The z value. */
	private final float valueZ;

	/**
	 * Instantiates a new Cartesian vector.
	 * 
	 * @param id
	 *            the id
	 * @param initValueX
	 *            the x coordinate
	 * @param initValueY
	 *            the y coordinate
	 * @param initValueZ
	 *            the z coordinate
	 */
	public CartesianVector(final long id, final float initValueX, final float initValueY, final float initValueZ) {
		super(id);
		valueX = initValueX;
		valueY = initValueY;
		valueZ = initValueZ;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.cyvadex.ios.nav.api.pos.PathPosition#getX()
	 */
	@Override
	public final float getX() {
		return valueX;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.cyvadex.ios.nav.api.pos.PathPosition#getY()
	 */
	@Override
	public final float getY() {
		return valueY;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.cyvadex.ios.nav.api.pos.PathPosition#getZ()
	 */
	@Override
	public final float getZ() {
		return valueZ;
	}
}
