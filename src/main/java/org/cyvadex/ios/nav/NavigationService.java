/*
 * Declares the navigation entry points as a Resource2. It converts main and support key pairs to
 * 3D or WGS84 positions and locations, converts 3D positions to geodetic positions and locations,
 * and gives distance and weight characteristics for a 3D position. LocateCommand calls
 * findLocation.
 */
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

  Location toLocation(PositionWGS84 position);

  Position3D toPosition3D(ItemKey mainId, ItemKey supportId);

  PositionWGS84 toWgs84(ItemKey mainId, ItemKey supportId);

  WeightVector getCharacteristics(Position3D position);

  Location findLocation(ItemKey mainId, ItemKey supportId);

  Location toLocationFrom3D(Position3D position);

  PositionWGS84 toWgs84Position(Position3D position);

  PositionWGS84 toGeodetic(Position3D position);

}
