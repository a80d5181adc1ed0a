package org.cyvadex.ios.nav;

import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.common.startup.Lifecycle;
import org.cyvadex.ios.nav.model.location.Location;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.pos.PositionWGS84;
import org.cyvadex.ios.nav.pos.WeightVector;

/**
 * Resolves the positions of the navigators into site positions, WGS-84 positions and locations,
 * and tells the listeners registered for a navigator of each new position.
 */
public interface LocationResolver extends Lifecycle {

	/** @return the current position of the configured navigator */
	Position3D getPosition();

	/** @return the current position of the navigator with the given key */
	Position3D getPositionFor(ItemKey sitePositionName);

	/** @return the WGS-84 position of the configured navigator */
	PositionWGS84 getWgs();

	/** @return the WGS-84 position of the navigator with the given key */
	PositionWGS84 getWgsFor(ItemKey positionItemId);

	/** @return the location of the configured navigator */
	Location getCurrentLocation();

	/** @return the location of the navigator with the given key */
	Location getLocationFor(ItemKey positioningItemId);

	/** @return the key of the configured navigator */
	ItemKey getCurrentLocationId();

	/** @return the key of the navigator configured under the given setting */
	ItemKey lookupLocationId(String key);

	/** @return the location enclosing the given site position */
	Location toLocation(Position3D site3DPos);

	/** @return the location enclosing the given WGS-84 position */
	Location getLocationAt(PositionWGS84 geoPoint);

	/** @return the site position of the given WGS-84 position */
	Position3D toPosition3D(PositionWGS84 pos);

	/** @return the WGS-84 position of the given site position */
	PositionWGS84 toWgs(Position3D site3DPos);

	/** @return the WGS-84 origin of the site of the given position */
	PositionWGS84 getSiteWgs(Position3D site3DPos);

	/** @return the locator weights the given position was made with */
	WeightVector getZone(Position3D p3d);

	/** @return the quality of the given position */
	float getFraction(Position3D pos);

	/** @return the quality of the location of the given position */
	float getRelativeProgress(Position3D pos);

	boolean addPositionListener(Position3DUpdateListener listener);

	boolean addPositionListener(ItemKey entityLocationName, Position3DUpdateListener listener);

	boolean removePositionListener(Position3DUpdateListener listener);

	boolean removePositionListener(ItemKey entityLocationName, Position3DUpdateListener listener);

	boolean addLocationListener(LocationListener2 listener);

	boolean removeLocationListener(LocationListener2 listener);
}
