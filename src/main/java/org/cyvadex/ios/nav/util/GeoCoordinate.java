package org.cyvadex.ios.nav.util;

/**
 * This is a generic geographic point holding a latitude, longitude pair. 
 * A point has an optional label attribute.
 */
public class GeoCoordinate {
	private static final String[] strings = { decodeChars("".toCharArray()), 
		decodeChars("".toCharArray()), decodeChars("".toCharArray()) };
	
	public static boolean enabled;

	private double latitude;
	private double longitude;
	private String label;
	
	public GeoCoordinate() {
		this(0.0, 0.0, "");
	}
	
	public GeoCoordinate(double latitude, double longitude) {
		this(latitude, longitude, "");
	}
	
	public GeoCoordinate(double latitude, double longitude, String label) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.label = label;
	}

	/**
	 * @return the latitude
	 */
	public double getLatitude() {
		return latitude;
	}

	/**
	 * @param latitude the latitude to set
	 */
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	/**
	 * @return the longitude
	 */
	public double getLongitude() {
		return longitude;
	}

	/**
	 * @param longitude the longitude to set
	 */
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * Returns string describing GeoCoordinate object.
	 */
	@Override
	public String toString() {
		StringBuilder s = new StringBuilder();
		s.append(strings[1]);
		s.append(latitude);
		s.append(strings[2]);
		s.append(longitude);
		s.append(strings[0]);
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
	            case 0: out = 59; break;
	            case 1: out = 38; break;
	            case 2: out = 18; break;
	            case 3: out = 11; break;
	            case 4:
	            default : out = 86; break;
            }
	        hot ^= out;
	        lean[w++] = hot;
        }
	    return ((new String(lean)).intern());
    }

}
