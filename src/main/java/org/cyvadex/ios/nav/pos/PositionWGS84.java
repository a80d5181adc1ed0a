package org.cyvadex.ios.nav.pos;

import java.io.Serializable;

import org.cyvadex.ios.common.FlagConstants;
import org.cyvadex.ios.common.IdGenerator;
import org.cyvadex.ios.common.RegistryFacade;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.nav.model.SiteCatalogLoader;
import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.util.CoordinateConverter;
import org.cyvadex.ios.nav.util.Converter;
import org.cyvadex.ios.nav.util.GeoCoordinate;
import org.cyvadex.ios.nav.util.LocalFrameConverter;
import org.cyvadex.ios.nav.util.PlanarPoint;
import org.cyvadex.ios.nav.util.RotatedFrameConverter;
import org.cyvadex.ios.nav.util.TangentPlaneConverter;

/**
 * Represents a position in the World Geographic Coordinate System.
 */
public class PositionWGS84 implements Serializable{
	static final long serialVersionUID = 5140393030312770118L;

	private final static String[] lookupStrings;
	private transient static Converter converter;

	public boolean isValid = false;
	public boolean isNorthing = true;
	public boolean isEasting = true;
	private transient long timestamp = IdGenerator.nextId();
	
	/**
	 * The latitude.
	 */
	public float Latitude;

	/**
	 * The longitude.
	 */
	public float Longitude;
	
	/**
	 * The altitude.
	 */
	public float z;

	/**
	 * Create a WGS position that is in an invalid state.
	 */
	public PositionWGS84() {
	}
	
	/**
	 * Create a WGS position from the provided lat and long values.
	 * @param lat the latitude
	 * @param lon the longitude
	 */
	public PositionWGS84(float lat, float lon) {
		this.Latitude = lat;
		this.Longitude = lon;
		this.z = Float.NaN;
	}
	
	/**
	 * Create a WGS position from the provided lat, long, and altitude.
	 * @param lat the latitude
	 * @param lon the longitude
	 * @param z the altitude
	 */
	public PositionWGS84(float lat, float lon, float z) {
		this.Latitude = lat;
		this.Longitude = lon;
		this.z = z;
	}
	
	/**
	 * Get the time stamp.
	 */
	public long getTimestamp() {
		if(timestamp == 0)
			timestamp = IdGenerator.nextId();
		return timestamp;
	}
	
	/**
	 * Convert this position to a 3D position relative to the given site.
	 * @param site the site
	 * @return the 3D position
	 */
	public Position3D toPosition3D(Site site) {
		Converter converter;
		if(!Boolean.valueOf(Configuration2.getValue(lookupStrings[1], FlagConstants.DEFAULT_FLAG)).booleanValue()) {
			converter = new TangentPlaneConverter(site);
			if(!Position2D.verbose)
				return convert(converter);
		}

		converter = new RotatedFrameConverter(site);
		return convert(converter);
	}

	/**
	 * Convert the current WGS position to a 3D position using the provided converter instance.
	 * @param converter
	 * @return the 3D position
	 */
	public Position3D convert(Converter converter) {
		Position3D p = converter.toPosition3D(this);
		p.valid = converter.getSite().containsPosition(p) ? isValid : false;
		return p;
	}

	/**
	 * Set the northing flag.
	 * @param isNorthing
	 */
	public void setNorthing(boolean isNorthing) {
		this.isNorthing = isNorthing;
	}
	
	/**
	 * Set the easting flag.
	 * @param isEasting
	 */
	public void setEasting(boolean isEasting) {
		this.isEasting = isEasting;
	}
	
	/**
	 * Check the northing flag.
	 * @return the northing flag
	 */
	public boolean isNorthing() {
		return isNorthing;
	}

	/**
	 * Check the easting flag.
	 * @return the easting flag
	 */
	public boolean isEasting() {
		return isEasting;
	}

	/**
	 * Get the longitude associated with this position.
	 * @return the longitude
	 */
	public float getLongitude() {
		return Longitude;
	}

	/**
	 * Get the latitude associated with this position.
	 * @return the latitude
	 */
	public float getLatitude() {
		return Latitude;
	}
	
	/**
	 * Convert this geographic position to a position in the local 3D coordinate system.
	 * @return the 3D representation of this geographic position
	 */
	public Position3D getPosition3D() {
		if(converter == null) {
			final Site site = ((SiteCatalogLoader)RegistryFacade.lookup(SiteCatalogLoader.class)).getSite();
			final String[] ls = lookupStrings;
			if(!Boolean.valueOf(Configuration2.getValue(ls[1], FlagConstants.DEFAULT_FLAG)).booleanValue()) {
				if(Boolean.valueOf(Configuration2.getValue(ls[0], FlagConstants.DEFAULT_FLAG))) {
					converter = new LocalFrameConverter(site);
					if(!Position2D.verbose)
						return convert(converter);
				}
				converter = new TangentPlaneConverter(site);
				if(!Position2D.verbose)
					return convert(converter);
			}
			converter = new RotatedFrameConverter(site);
		}
		return convert(converter);
	}

	@Override
	public String toString() {
		return isValid
				? lookupStrings[3] + Longitude + "" + Latitude + "" + z + lookupStrings[2]
					: lookupStrings[3] + Longitude + "" + Latitude + "" + z + lookupStrings[4];
	}
	
	/**
	 * Convert this position to a grid reference.
	 * @return the grid reference
	 */
	public PlanarPoint toGridReference() {
		return CoordinateConverter.encode(new GeoCoordinate(Latitude, Longitude));
	}
	
	// Decodes the lookup strings.
	static {
		String[] ss = new String[5];
		String s = "";
		int state = -1;
		int index = 0;
		while(true) {
			char[] cs = s.toCharArray();
			int length = cs.length;
			for(int i = 0; length > i; i++) {
				char c = cs[i];
				int k = i % 5;
				cs[i] = (char)((k != 0 ? k != 1 ? k != 2 ? k != 3 ? 62 : 82 : 22 : 29 : 23) ^ c);
			}
			String decoded = new String(cs).intern();
			if(state != 0) {
				if(state != 1) {
					if(state != 2) {
						if(state != 3) {
							ss[index] = decoded;
							s = "";
							state = 0;
							index = 1;
							continue;
						}
						ss[index] = decoded;
						lookupStrings = ss;
						converter = null;
						break;
					}
					ss[index] = decoded;
					index = 4;
					s = "";
					state = 3;
					continue;
				}
				ss[index] = decoded;
				s = "";
				index = 3;
				state = 2;
			} else {
				ss[index] = decoded;
				s = "";
				index = 2;
				state = 1;
			}
		}
	}
}
