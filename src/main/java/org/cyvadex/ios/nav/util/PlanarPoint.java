package org.cyvadex.ios.nav.util;

/**
 * This is a generic 2D point on a (two-dimensional) plane... 
 * The point is given with X, Y coordinates. 
 * The 'type' parameter of the point is used to define the grid.
 * A label can also be attached to the point.	
 */
public class PlanarPoint {
	private static final String[] strings = { decodeChars("".toCharArray()), decodeChars("".toCharArray()), 
		decodeChars("".toCharArray()), decodeChars("".toCharArray()) };

	/* The x or easting or longitude coordinate */
	private double x;
	
	/* The y or northing or latitude coordinate */
	private double y;
	
	/* Grid type identifier */
	private int type;
	
	/* Label */
	private String label;
	
	/**
	 * Constructs default object
	 */
	public PlanarPoint() {
		this(0.0, 0.0, 0, "");
	}
	
	/**
	 * Constructor requiring X,Y coordinates. Type defaults to 0. 
	 */
	public PlanarPoint(double nx, double ny) {
		this(nx, ny, 0);
	}
	
	/**
	 * Constructor for a planar point on a specific grid (whatever units)
	 */
	public PlanarPoint(double nx, double ny, int ntype) {
		x = nx;
		y = ny;
		type = ntype;
	}
	
	/**
	 * Constructor for a planar point on a specific grid, with label. 
	 */
	public PlanarPoint(double nx, double ny, int ntype, String label) {
		x = nx;
		y = ny;
		type = ntype;
		this.label = label;
	}
	
	/**
	 * Returns the X or easting or longitude coordinate 
	 */
	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	/**
	 * Returns the Y or northing or latitude coordinate 
	 */
	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public int getType() {
		return type;
	}
	
	public String getLabel() {
		return label;
	}
	
	@Override
	public String toString() {
		StringBuilder s = new StringBuilder();
		s.append(strings[1]);
		s.append(x);
		s.append(strings[0]);
		s.append(y);
		s.append(strings[3]);
		s.append(type);
		s.append(strings[2]);
		s.append(label);
		return s.toString();
	}

	
	/* PRIVATE UTILITY METHODS */
    private static String decodeChars(char[] lean) {
        char out;
        char hot;
        for (int w=0, aw=lean.length; aw>w;) {
            hot = lean[w];
	        switch (w % 5) {
	            case 0: out = 77; break;
	            case 1: out = 24; break;
	            case 2: out = 111; break;
	            case 3: out = 54; break;
	            case 4:
	            default : out = 48; break;
            }
	        hot ^= out;
	        lean[w++] = hot;
        }
	    return ((new String(lean)).intern());
    }

}
