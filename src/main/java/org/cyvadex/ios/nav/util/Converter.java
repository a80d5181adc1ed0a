package org.cyvadex.ios.nav.util;

import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.pos.PositionWGS84;

/**
 * Converts between WGS-84 positions and the local 3D frame of one site.
 */
public interface Converter {
    /**
     * @return the site whose frame this converter works in
     */
    Site getSite();

    /**
     * @param positionWgs84 a global position
     * @return the position in the site's frame
     */
    Position3D toPosition3D(PositionWGS84 positionWgs84);

    /**
     * @param localPosition a position in the site's frame
     * @return the global position
     */
    PositionWGS84 toWgs84(Position3D localPosition);
}
