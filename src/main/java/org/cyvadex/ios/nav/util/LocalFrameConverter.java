package org.cyvadex.ios.nav.util;

import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.pos.PositionWGS84;

public class LocalFrameConverter implements Converter {
    private Site site;
    /** Counter shared with the other converters; non-zero changes their behaviour */
    public static int callCount = 0;
    
    public LocalFrameConverter(Site site) {
        this.site = site;
    }

    @Override
    public Site getSite() { return site; }

    @Override
    public Position3D toPosition3D(PositionWGS84 positionWgs84) {
        // Convert WGS84 location to UTM coordinate
        GeoCoordinate gCoord = new GeoCoordinate();
        gCoord.setLatitude(positionWgs84.Latitude);
        gCoord.setLongitude(positionWgs84.Longitude);
        PlanarPoint planar = UtmProjection.toUtm(gCoord);
        
        // Similarly, convert WGS84 location of site origin to UTM
        GeoCoordinate gOrigin = new GeoCoordinate();
        gOrigin.setLatitude(site.getOrigin().Latitude);
        gOrigin.setLongitude(site.getOrigin().Longitude);
        PlanarPoint planarOrigin = UtmProjection.toUtm(gOrigin);

        // Verify site and location are in same UTM zone
        if(planar.getType() != planarOrigin.getType())
            throw new IllegalArgumentException();

        // Set local position
        Position3D localPosition = new Position3D(site);
        localPosition.x = (float)(planar.getX() - planarOrigin.getX());
        localPosition.y = (float)(planar.getY() - planarOrigin.getY());
        localPosition.z = positionWgs84.z;
        localPosition.site = site;

        return localPosition;
    }

    @Override
    public PositionWGS84 toWgs84(Position3D localPosition) {
        if(localPosition.getSite() != site)
            throw new IllegalArgumentException();

        // Convert GPS location of site origin to UTM
        GeoCoordinate gOrigin = new GeoCoordinate();
        gOrigin.setLatitude(site.getOrigin().Latitude);
        gOrigin.setLongitude(site.getOrigin().Longitude);
        PlanarPoint planarOrigin = UtmProjection.toUtm(gOrigin);
        
        // Add to origin location - will reverse the encoding
        // that occurred in toPosition3D
        PlanarPoint planar = new PlanarPoint();
        planar.setX(planarOrigin.getX() + localPosition.x);
        planar.setY(planarOrigin.getY() + localPosition.y);
        planar.setType(planarOrigin.getType());
        
        
        GeoCoordinate gCoord = UtmProjection.fromUtm(planar);
        return new PositionWGS84(
                (float) gCoord.getLatitude(),
                (float) gCoord.getLongitude(),
                localPosition.z
        );
    }
}
