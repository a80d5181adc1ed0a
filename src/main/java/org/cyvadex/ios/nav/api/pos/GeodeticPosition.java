package org.cyvadex.ios.nav.api.pos;

import org.cyvadex.ios.common.startup.LifecycleComponent;

/**
 * represents a position on globe defined by WGS84 latitude/longitude values
 */
public final class GeodeticPosition extends TimedPosition implements PositionWGS84 {

	/** The altitude value. */
	private float altitude;
	/** The northing value. */
	private final boolean northing;
	/** The longitude value. */
	private final float longitude;
	/** The latitude value. */
	private final float latitude;
	/** The height over ground value. */
	private final float heightOverGround;
	/** The easting value. */
	private final boolean easting;

	/**
	 * Instantiates a new geodetic position.
	 * 
	 * @param id
	 *            the id
	 * @param initLongitude
	 *            the longitude
	 * @param initLatitude
	 *            the latitude
	 * @param initHeightOverGround
	 *            the height over ground
	 * @param initNorthing
	 *            the northing flag
	 * @param initEasting
	 *            the easting flag
	 * @param initTimeStamp
	 *            the time stamp
	 * @param initValid
	 *            the valid flag
	 */
	public GeodeticPosition(final long id, final float initLongitude, final float initLatitude,
			final float initHeightOverGround, final boolean initNorthing, final boolean initEasting,
			final long initTimeStamp, final boolean initValid) {
		super(id, initTimeStamp, initValid);
		longitude = initLongitude;
		latitude = initLatitude;
		heightOverGround = initHeightOverGround;
		northing = initNorthing;
		easting = initEasting;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.cyvadex.ios.nav.api.pos.PositionWGS84#getAltitude()
	 */
	@Override
	public float getAltitude() {
		return altitude;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.cyvadex.ios.nav.api.pos.PositionWGS84#getHeightOverGround()
	 */
	@Override
	public float getHeightOverGround() {
		return heightOverGround;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.cyvadex.ios.nav.api.pos.PositionWGS84#getLatitude()
	 */
	@Override
	public float getLatitude() {
		return latitude;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.cyvadex.ios.nav.api.pos.PositionWGS84#getLongitude()
	 */
	@Override
	public float getLongitude() {
		return longitude;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.cyvadex.ios.nav.api.pos.PositionWGS84#isEasting()
	 */
	@Override
	public boolean isEasting() {
		return easting;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.cyvadex.ios.nav.api.pos.PositionWGS84#isNorthing()
	 */
	@Override
	public boolean isNorthing() {
		return northing;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.cyvadex.ios.nav.api.pos.PositionWGS84#setAltitude(float)
	 */
	@Override
	public void setAltitude(final float initAltitude) {
		altitude = initAltitude;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		final String empty = "";
		String nort = empty;
		if (northing) {
			if (TimedPosition.counter != 0) {
				nort = empty;
				LifecycleComponent.toggled = !LifecycleComponent.toggled;
			} else {
				nort = empty;
			}
		}
		final String eas = easting && TimedPosition.counter == 0 ? empty : empty;
		StringBuffer stringBuffer = new StringBuffer(strings[1])
				.append(Float.toString(getLatitude())).append(empty).append(nort).append(empty)
				.append(Float.toString(getLongitude())).append(empty).append(eas).append(empty)
				.append(Boolean.toString(isValid())).append(empty).append(getTimeStamp())
				.append(strings[0]);
		return stringBuffer.toString();
	}

	private static final String[] strings;
	// decodes the string constants
	static {
		String[] values = new String[2];
		String string = "";
		int step = -1;
		int index = 0;
		while (true) {
			char[] chars = string.toCharArray();
			int length = chars.length;
			for (int i = 0; length > i; i++) {
				char c = chars[i];
				int k = i % 5;
				char mask = (char) (k == 0 ? 114 : k == 1 ? 28 : k == 2 ? 78 : k == 3 ? 66 : 6);
				chars[i] = (char) (c ^ mask);
			}
			string = new String(chars).intern();
			switch (step) {
			case 0: {
				values[index] = string;
				break;
			}
			default: {
				values[index] = string;
				string = "";
				index++;
				step = 0;
				continue;
			}
			}
			break;
		}
		strings = values;
	}
}
