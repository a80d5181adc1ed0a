/*
 * Integer point that holds Position2D coordinates in thousandths: toPosition2D divides by 1000, so
 * (1500, -250) becomes 1.5, -0.25. Equality compares x and y, and the hash is their sum.
 */
package org.cyvadex.ios.nav.pos;

import java.io.Serializable;

import org.cyvadex.ios.nav.model.base.Locatable;

/**
 * A 2D point with integer coordinates.
 */
public class Point2D implements Locatable, Serializable {
	static final long serialVersionUID = 1L;
	public int x;
	public int y;

	public Point2D() {
	}

	public Point2D(int x, int y) {
		this.x=x;
		this.y=y;
	}
	
	public int getX() {
		return x;
	}
	
	public Position2D toPosition2D(Position2D p) {
		p.x=x/1000f;
		p.y=y/1000f;
		return p;
	}
	
	public int getY() {
		return y;
	}

	public boolean equals(Object o) {
		Point2D p=(Point2D)o;
		return x==p.x&&y==p.y;
	}

	public int hashCode() {
		return x+y;
	}

}
