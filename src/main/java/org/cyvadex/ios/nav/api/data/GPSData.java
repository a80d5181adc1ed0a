/*
 * Copies each value from one nav-layer GPSData reading into final fields, and the getters return
 * them with no further computation. Several values are renamed on the way in: fix type becomes
 * status, fix quality becomes quality, time becomes utcTimestamp, speed becomes velocityKmh,
 * altitude becomes altitudeGeoid, geoid height becomes geoidalSeparation, and magnetic variation
 * becomes bearing.
 */
package org.cyvadex.ios.nav.api.data;

import org.cyvadex.ios.common.api.Entity2;

/**
 * Snapshot of org.cyvadex.ios.nav.data.GPSData under an Entity2 id. All fields are primitives copied
 * in the constructor, so later changes to the source do not show here.
 */
public class GPSData extends Entity2 {
	private final double latitude;

	private final double longitude;

	private final char northSouth;

	private final char westEast;

	private final char status;

	private final byte quality;

	private final byte numberOfSatellites;

	private final float pdop;

	private final float hdop;

	private final float vdop;

	private final long utcTimestamp;

	private final float velocityKmh;

	private final float altitudeGeoid;

	private final float geoidalSeparation;

	private final float bearing;

	public GPSData(long id, org.cyvadex.ios.nav.data.GPSData gpsData) {
		// The id goes to Entity2 first. A null gpsData then throws NullPointerException at the
		// first getter call, so no instance is created.
		super(id);
		latitude = gpsData.getLatitude();
		longitude = gpsData.getLongitude();
		// The hemisphere characters are stored beside the coordinates and are not applied to the
		// sign of latitude or longitude.
		northSouth = gpsData.getLatHemisphere();
		westEast = gpsData.getLonHemisphere();
		status = gpsData.getFixType();
		quality = gpsData.getFixQuality();
		numberOfSatellites = gpsData.getSatelliteCount();
		pdop = gpsData.getPdop();
		hdop = gpsData.getHdop();
		vdop = gpsData.getVdop();
		utcTimestamp = gpsData.getTime();
		velocityKmh = gpsData.getSpeed();
		altitudeGeoid = gpsData.getAltitude();
		geoidalSeparation = gpsData.getGeoidHeight();
		// getBearing returns this copied magnetic variation value unchanged.
		bearing = gpsData.getMagneticVariation();
	}

	public final float getAltitudeGeoid() {
		return altitudeGeoid;
	}

	public final float getBearing() {
		return bearing;
	}

	public final float getGeoidalSeparation() {
		return geoidalSeparation;
	}

	public final float getHdop() {
		return hdop;
	}

	public final double getLatitude() {
		return latitude;
	}

	public final double getLongitude() {
		return longitude;
	}

	public final char getNorthSouth() {
		return northSouth;
	}

	public final byte getNumberOfSatellites() {
		return numberOfSatellites;
	}

	public final float getPdop() {
		return pdop;
	}

	public final byte getQuality() {
		return quality;
	}

	public final char getStatus() {
		return status;
	}

	public final long getUtcTimestamp() {
		return utcTimestamp;
	}

	public final float getVdop() {
		return vdop;
	}

	public final float getVelocityKmh() {
		return velocityKmh;
	}

	public final char getWestEast() {
		return westEast;
	}

}
