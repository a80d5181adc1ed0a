package org.cyvadex.ios.nav.util;

import java.io.Serializable;

/**
 * A simple X,Y vector class.
 */
public class Vector2 implements Serializable {

	private static final long serialVersionUID = 1L;
     private float x;
     private float y;
	  
    /** Create a new vector from a set of cartesian coordinates
     * 
     * @param x
     * @param y
     */
    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }
 
    /** Get the length of this vector. This will find the vectors linear distance from the origin of coordinates
     *
     * @return The length of the vector
     */
    float length() {
        return (float) Math.sqrt( (Math.pow(x, 2)) + (Math.pow(y, 2)) );
    }

    /**
	 * @param y the y to set
	 */
	public void setY(float y) {
		this.y = y;
	}

	/** Get the angle made by this vector. Returns angle between -PI and +PI
     *
     * @return The angle made by this vector
     */
    float angle() {
        return (float) Math.atan2(y, x);
    }

	/**
	 * @param x the x to set
	 */
	public void setX(float x) {
		this.x = x;
	}

	/**
	 * @return the y
	 */
	public float getY() {
		return y;
	}

	/**
	 * @return the x
	 */
	public float getX() {
		return x;
	}
}
