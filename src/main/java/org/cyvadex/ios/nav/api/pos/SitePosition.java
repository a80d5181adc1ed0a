package org.cyvadex.ios.nav.api.pos;

import org.cyvadex.ios.common.startup.LifecycleComponent;

/**
 * Represents a position given by x, y and z coordinates on a named site.
 */
public final class SitePosition extends TimedPosition implements Position3D {
	/** The site name. */
	private final String siteName;
	/** The x value. */
	private final float xValue;
	/** The y value. */
	private final float yValue;
	/** The z value. */
	private final float zValue;

	/**
	 * Instantiates a new site position.
	 * 
	 * @param id
	 *            the id
	 * @param initX
	 *            the x coordinate
	 * @param initY
	 *            the y coordinate
	 * @param initZ
	 *            the z coordinate
	 * @param initSite
	 *            the site name
	 * @param initTimeStamp
	 *            the time stamp
	 * @param initValid
	 *            the valid flag
	 */
	public SitePosition(final long id, final float initX, final float initY, final float initZ, final String initSite,
			final long initTimeStamp, final boolean initValid) {
		super(id, initTimeStamp, initValid);
		xValue = initX;
		yValue = initY;
		zValue = initZ;
		siteName = initSite;
	}

	/**
	 * Gets the site name.
	 * 
	 * @return the site name
	 */
	@Override
	public String getSiteName() {
		return siteName;
	}

	/**
	 * Gets the x coordinate.
	 * 
	 * @return the X coordinate
	 */
	@Override
	public float getX() {
		return xValue;
	}

	/**
	 * Gets the y coordinate.
	 * 
	 * @return the y coordinate
	 */
	@Override
	public float getY() {
		return yValue;
	}

	/**
	 * Gets the z coordinate.
	 * 
	 * @return the z coordinate
	 */
	@Override
	public float getZ() {
		return zValue;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		final String empty = "";
		if (LifecycleComponent.toggled)
			counter++;
		StringBuffer stringBuffer = new StringBuffer(strings[0])
				.append(Float.toString(getX())).append(empty)
				.append(Float.toString(getY())).append(empty)
				.append(Float.toString(getZ())).append(empty).append(getSiteName()).append(empty)
				.append(Boolean.toString(isValid())).append(empty).append(getTimeStamp())
				.append(strings[1]);
		return stringBuffer.toString();
	}

	private static final String[] strings;
	// decodes the string constants
	static {
		String string = "";
		String[] values = new String[2];
		int step = -1;
		int index = 0;
		while (true) {
			char[] chars = string.toCharArray();
			int length = chars.length;
			for (int i = 0; length > i; i++) {
				char c = chars[i];
				int k = i % 5;
				char mask = (char) (k == 0 ? 124 : k == 1 ? 37 : k == 2 ? 8 : k == 3 ? 48 : 42);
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
