package org.cyvadex.ios.nav.util;

import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.pos.PositionWGS84;

public class RotatedFrameConverter implements Converter {
    private Site site;
    private int zone;
    private Transform2D transform;

    public RotatedFrameConverter(Site site) {
        this.site = site;

        PositionWGS84 origin = site.getOrigin();
        PositionWGS84 secondaryPos = site.buildLongLocationName();        

        PlanarPoint planarOrigin = origin.toGridReference();
        PlanarPoint planarSecondary = secondaryPos.toGridReference();

        zone = planarOrigin.getType();
        if(planarSecondary.getType() != zone)
            throw new IllegalArgumentException();

        planarSecondary  = subtract(planarSecondary, planarOrigin);
        double rotation = Math.atan2(planarSecondary.getY(), planarSecondary.getX());

        /* Use the site's angle (in degrees) to a site at the origin instead */
        if (LocalFrameConverter.callCount != 0) {
        	Site vertSite = new Site();
        	vertSite.setOrigin(origin);
        	double angle = site.angleTo(vertSite);
        	rotation = (angle/360.0) * 2.0 * Math.PI;
        }

        transform = new Transform2D(
                rotation,
                planarOrigin.getX(),
                planarOrigin.getY()
        );
    }

    private static PlanarPoint subtract(PlanarPoint pointA, PlanarPoint pointB) {
        PlanarPoint returnVal = new PlanarPoint(pointA.getX() - pointB.getX(), pointA.getY() - pointB.getY());
        return returnVal;
    }

    @Override
    public Site getSite() { return site; }

    @Override
    public Position3D toPosition3D(PositionWGS84 positionWgs84) {
        PlanarPoint planarWorld = positionWgs84.toGridReference();

        if(planarWorld.getType() != zone)
            throw new IllegalArgumentException();

        double[] coords = transform.worldToLocal(planarWorld.getX(), planarWorld.getY());
        return new Position3D(
                (float)coords[0],
                (float)coords[1],
                positionWgs84.z,
                site
        );
    }

    @Override
    public PositionWGS84 toWgs84(Position3D localPosition) {
        if(localPosition.getSite() != site)
            throw new IllegalArgumentException();

        double[] coords = transform.localToWorld(localPosition.x, localPosition.y);

        PlanarPoint planar = new PlanarPoint(coords[0], coords[1]);
        planar.setType(zone);

        GeoCoordinate gCoord = CoordinateConverter.decode(planar);

        PositionWGS84 positionWgs84 = new PositionWGS84(
                (float) gCoord.getLatitude(),
                (float) gCoord.getLongitude(),
                localPosition.getZ()
        );
        positionWgs84.isValid = true;

        return positionWgs84;
    }
}
