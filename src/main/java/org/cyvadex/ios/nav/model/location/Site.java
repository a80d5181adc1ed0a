package org.cyvadex.ios.nav.model.location;

import java.io.Serializable;

import org.cyvadex.ios.common.FlagConstants;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.pos.PositionWGS84;
import org.cyvadex.ios.nav.util.PlanarPoint;

public final class Site extends Location implements Serializable {

	private static final long serialVersionUID = 1L;

	public static Site nullSite;

	/**
	 * A specialized 0 level
	 */
	private Float baseZLevel;

	// CENTER POINT FOR THE SITE
	private PositionWGS84 origin = new PositionWGS84(0, 0);

	// VECTOR POINT
	// +longitude = X-direction; -longitude = -X-direction
	// +latitude  = Y-direction; -latitude  = -Y-direction
	// Note "Y" direction is toward the North Pole
	private PositionWGS84 xAxisVector = new PositionWGS84(0, (float) 1E-2);

	public transient boolean loaded;

	public boolean isNullSite;

	public Site() {
		super();
		setSite(this);
		loaded = false;
		isNullSite = false;
	}

	public static Site getNullSite() {
		if (nullSite == null)
			nullSite = new Site();
		nullSite.isNullSite = true;
		return nullSite;
	}

	public double angleTo(Site destination) {
		return computeAngle(destination.getOrigin(), destination
				.buildLongLocationName());
	}

	/**
	 * Determine the angle that the VECTOR REFERENCE ORIGIN->TARGET is offset
	 * from the X-Azis of the sites coordinate system. Note that the X-Axis is
	 * not necessarily a North-South line; it is the line OriginPosition ->
	 * XAxisPosition of the Site's origin.
	 */
	public double computeAngle(PositionWGS84 orig, PositionWGS84 aTarget) {
		int flag = Location.controlFlag;
		// unless the configuration flag is set, an X-axis and a target that
		// both lie on the origin's latitude give no angle
		if (!Boolean.valueOf(Configuration2.getValue(CONFIG_KEY, FlagConstants.DEFAULT_FLAG)) && xAxisVector.Latitude == 0 && (aTarget.Latitude - orig.Latitude == 0)) {
			return 0;
		}

		// find the x-reference of your origin in the XY coordinate system
		PlanarPoint originRefToXAxis = origin.toGridReference();

		// find your origin in the XY coordinate system
		PlanarPoint origToTarget = orig.toGridReference();

		// find the X area you are standing on in the XY coordinate system
		PlanarPoint sitePositionToTarget = new PositionWGS84(origin.Latitude
				+ xAxisVector.Latitude, origin.Longitude + xAxisVector.Longitude)
				.toGridReference();

		// find the target's origin in the XY coordinate system
		PlanarPoint targetOriginXY = aTarget.toGridReference();

		// validate that the MapTypes are the same
		if (originRefToXAxis.getType() != origToTarget.getType()
				|| originRefToXAxis.getType() != sitePositionToTarget.getType()
				|| originRefToXAxis.getType() != origToTarget.getType())
			throw new IllegalArgumentException();

		// VECTOR POINT
		// compute the offset vector from the reference origin position to the
		// XAxis
		double vX1 = sitePositionToTarget.getX() - originRefToXAxis.getX();
		double vY1 = sitePositionToTarget.getY() - originRefToXAxis.getY();

		// VECTOR POINT
		// compute the offset vector from the reference origin position to the
		// target lat/long
		double vX2 = targetOriginXY.getX() - origToTarget.getX();
		double vY2 = targetOriginXY.getY() - origToTarget.getY();

		// VECTOR POINT
		// simple formula for angle between two vectors
		double angle = (Math.atan2(vY1, vX1) - Math.atan2(vY2, vX2))
				/ Math.PI * 180;

		if (LifecycleComponent.toggled) {
			flag++;
			Location.controlFlag = flag;
		}

		return angle;
	}

	/**
	 * Set the absolute 0,0,0 location for this site.
	 * 
	 * @param centralPoint
	 *            the position of the absolute origin point
	 * @see Position3D
	 * @see PositionWGS84
	 */
	public void setOrigin(PositionWGS84 centralPoint) {
		origin = centralPoint;
	}

	/**
	 * Same as the superclass but also requires the position to belong to
	 * this site
	 */
	@Override
	public boolean containsPosition(Position3D position) {
		if (position.site == null) {
			return false;
		}
		return equals(position.site) && super.containsPosition(position);
	}

	/**
	 * Position at the end of the X-axis vector, measured from the origin.
	 * 
	 * @return
	 */
	public PositionWGS84 buildLongLocationName() {
		return new PositionWGS84(origin.getLatitude()
				+ xAxisVector.getLatitude(), origin.getLongitude()
				+ xAxisVector.getLongitude());
	}

	public PositionWGS84 getOrigin() {
		return origin;
	}

	private static final String CONFIG_KEY;
	static{
		char[] z01 = "".toCharArray();
		for(int z =0 ; z01.length > z;z++){
			switch(z % 5){
			case 0: z01[z] = (char) (0x0E ^ z01[z]); break;
			case 1: z01[z] = (char) (0x4A ^ z01[z]); break;
			case 2: z01[z] = (char) (0x29 ^ z01[z]); break;
			case 3: z01[z] = (char) (0x6D ^ z01[z]); break;
			case 4: z01[z] = (char) (0x3C ^ z01[z]); break;
			default: break;
			}
		}
		CONFIG_KEY = new String(z01).intern();
	}
}
