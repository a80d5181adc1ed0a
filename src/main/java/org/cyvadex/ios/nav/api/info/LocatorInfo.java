package org.cyvadex.ios.nav.api.info;

import org.cyvadex.ios.common.api.Identity;
import org.cyvadex.ios.common.api.Tagged;
import org.cyvadex.ios.nav.api.model.Location;
import org.cyvadex.ios.nav.api.pos.Position3D;
import org.cyvadex.ios.nav.api.pos.PositionSourceInformation;
import org.cyvadex.ios.nav.api.pos.PositionWGS84;
import org.cyvadex.ios.nav.api.subscriber.LocationTracker;
import org.cyvadex.ios.nav.api.subscriber.Position3DTracker;
import org.cyvadex.ios.nav.api.subscriber.PositionWGS84Tracker;

/**
 * Location and Position information and services.
 * 
 */
public interface LocatorInfo extends Tagged {
	/**
	 * Get Location entity from specific position.
	 */
	public Location findLocation(Position3D position);

	/**
	 * Get Location entity from specific position.
	 * 
	 * @return Location.
	 */
	public Location findLocation(PositionWGS84 position);

	/**
	 * Get the identity.
	 */
	public Identity getId();

	/**
	 * Get the identity for the given pool.
	 */
	public Identity getId(String poolId);

	/**
	 * Get the current location.
	 * 
	 * @return Current location.
	 */
	public Location getLocation();

	/**
	 * Get the current location for the given identity.
	 * 
	 * @return Current location.
	 */
	public Location getLocation(Identity poolIdLink);

	/**
	 * Get the location quality for the given position.
	 */
	public float getLocationQuality(Position3D position);

	/**
	 * Get the current position.
	 * 
	 * @return Current position.
	 */
	public Position3D getPosition3D();

	/**
	 * Get the current position for the given source.
	 * 
	 * @return Current position.
	 */
	public Position3D getPosition3D(Identity source);

	/**
	 * Get the quality of the given position.
	 */
	public float getPositionQuality(Position3D position);

	/**
	 * Get information about the source of the given position.
	 */
	public PositionSourceInformation getPositionSourceInformation(
			Position3D position);

	/**
	 * Get the current position.
	 * 
	 * @return Current position.
	 */
	public PositionWGS84 getPositionWGS84();

	/**
	 * Get the current position for the given source.
	 * 
	 * @return Current position.
	 */
	public PositionWGS84 getPositionWGS84(Identity source);

	/**
	 * Get the WGS-84 site origin of the given position.
	 */
	public PositionWGS84 getSiteOrigin(Position3D position);

	/**
	 * Start tracking specific type of location.
	 */
	public boolean startTrackingLocation(Identity id, LocationTracker tracker);

	/**
	 * Start tracking specific type of location.
	 */
	public boolean startTrackingLocation(LocationTracker tracker);

	/**
	 * Start tracking specific type of position.
	 */
	public boolean startTrackingPosition3D(Identity id, Position3DTracker tracker);

	/**
	 * Start tracking position changes.
	 */
	public boolean startTrackingPosition3D(Position3DTracker tracker);

	/**
	 * Start tracking specific type of position.
	 */
	public boolean startTrackingPositionWGS84(Identity id,
			PositionWGS84Tracker tracker);

	/**
	 * Start tracking position changes.
	 */
	public boolean startTrackingPositionWGS84(PositionWGS84Tracker tracker);

	/**
	 * Stop tracking specific type of location.
	 */
	public boolean stopTrackingLocation(Identity id, LocationTracker tracker);

	/**
	 * Stop tracking specific type of location.
	 */
	public boolean stopTrackingLocation(LocationTracker tracker);

	/**
	 * Stop tracking specific type of position.
	 */
	public boolean stopTrackingPosition3D(Identity id, Position3DTracker tracker);

	/**
	 * Stop tracking position changes.
	 */
	public boolean stopTrackingPosition3D(Position3DTracker tracker);

	/**
	 * Stop tracking specific type of position.
	 */
	public boolean stopTrackingPositionWGS84(Identity id,
			PositionWGS84Tracker tracker);

	/**
	 * Stop tracking position changes.
	 */
	public boolean stopTrackingPositionWGS84(PositionWGS84Tracker tracker);

	/**
	 * Transform a global wgs84 point into local equivalent site platform
	 * position.
	 * 
	 * @return Position3D.
	 */
	public Position3D toPosition3D(PositionWGS84 wgs84Position);

	/**
	 * Transform a local site platform point into global wgs84 equivalent
	 * position.
	 * 
	 * @return transformed point.
	 */
	public PositionWGS84 toPositionWGS84(Position3D position);
}
