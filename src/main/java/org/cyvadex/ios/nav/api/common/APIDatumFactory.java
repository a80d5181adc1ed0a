package org.cyvadex.ios.nav.api.common;

import org.cyvadex.ios.nav.api.model.Location;
import org.cyvadex.ios.nav.api.model.NamedLocation;
import org.cyvadex.ios.nav.api.pos.CartesianVector;
import org.cyvadex.ios.nav.api.pos.GeodeticPosition;
import org.cyvadex.ios.nav.api.pos.PathPosition;
import org.cyvadex.ios.nav.api.pos.Position3D;
import org.cyvadex.ios.nav.api.pos.PositionWGS84;
import org.cyvadex.ios.nav.api.pos.SitePosition;

/**
 * Static factory for API datum objects. No instance is ever made, and every object built here gets
 * the id -1L.
 */
public final class APIDatumFactory {
	private APIDatumFactory() {
	}

	/**
	 * Create Location with specific name.
	 */
	public static Location createLocation(String name) {
		return new NamedLocation(-1L, name);
	}

	/**
	 * Create PathPosition from two rotations and a length.
	 */
	public static PathPosition createPathPosition(float rotationDegreesFromX,
			float rotationDegreesFromY, float length) {
		// Returns a CartesianVector: two rotations in degrees, from X and from Y, plus a length.
		return new CartesianVector(-1L,
				rotationDegreesFromX, rotationDegreesFromY, length);
	}

	/**
	 * Create Position wrt site. For global WGS-84 coord use
	 * APIDatumFactory#createPositionWGS84(float, float, float, boolean,
	 * boolean, long, boolean) .
	 * 
	 * @return Position3D.
	 */
	public static Position3D createPosition3D(float lat, float lon, float alt,
			String site, long timestamp, boolean toFillElevation) {
		// Returns a SitePosition, whose coordinates are relative to the named site. The timestamp
		// and fill flag are passed through unchanged.
		return new SitePosition(-1L, lat, lon, alt, site,
				timestamp, toFillElevation);
	}

	/**
	 * Create global WGS-84 position.
	 * 
	 * @return PositionWGS84.
	 */
	public static PositionWGS84 createPositionWGS84(float lat, float lon,
			float alt, boolean AGL, boolean orientation, long elevationLevel,
			boolean toFillBaro) {
		return new GeodeticPosition(-1L, lat, lon, alt, AGL,
				orientation, elevationLevel, toFillBaro);
	}
}
