package org.cyvadex.ios.nav;

import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.common.Resource2;
import org.cyvadex.ios.nav.model.location.Location;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.pos.PositionWGS84;
import org.cyvadex.ios.nav.pos.WeightVector;

/**
 * Interface for Entry Points to Navigation.
 *
 */
public interface NavigationService extends Resource2 {

  float getDistance(Position3D position);

  Location toLocationFromWgs84(PositionWGS84 position);

  Position3D toVector3D(ItemKey mainId, ItemKey supportId);

  PositionWGS84 toWgs84(ItemKey mainId, ItemKey supportId);

  WeightVector toWeightVector(Position3D position);

  Location findLocation(ItemKey mainId, ItemKey supportId);

  Location toLocation(Position3D position);

  PositionWGS84 toWgs84Position(Position3D position);

  PositionWGS84 toGeodeticPosition(Position3D position);

}
