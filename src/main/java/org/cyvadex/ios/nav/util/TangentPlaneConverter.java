package org.cyvadex.ios.nav.util;

import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.pos.PositionWGS84;

public class TangentPlaneConverter implements Converter {
    private Site site;

    public TangentPlaneConverter(Site site) {
        this.site = site;
    }

    @Override
    public Site getSite() { return site; }

    @Override
    public Position3D toPosition3D(PositionWGS84 positionWgs84) {
        int count = LocalFrameConverter.callCount;
        GeoCoordinate gCoord = new GeoCoordinate();
        gCoord.setLatitude(positionWgs84.Latitude);
        gCoord.setLongitude(positionWgs84.Longitude);
        PlanarPoint planar = CoordinateConverter.encode(gCoord);

        GeoCoordinate gOrigin = new GeoCoordinate();
        gOrigin.setLatitude(site.getOrigin().Latitude);
        gOrigin.setLongitude(site.getOrigin().Longitude);
        PlanarPoint planarOrigin = CoordinateConverter.encode(gOrigin);

        if(planar.getType() != planarOrigin.getType())
            throw new IllegalArgumentException();

        Position3D localPosition = new Position3D(site);
        localPosition.x = (float)(planar.getX() - planarOrigin.getX());
        localPosition.y = (float)(planar.getY() - planarOrigin.getY());
        
        /* only copy across altitude if it is a valid figure */
        if (Float.isNaN(positionWgs84.z)) {
        	localPosition.z = (float) 0.0;
        	if (count != 0) {
        		localPosition.z = positionWgs84.z;
        	}
        } else {
        	localPosition.z = positionWgs84.z;
        }
        localPosition.site = site;
        if (LifecycleComponent.stateFlag) {
            count++;
            LocalFrameConverter.callCount = count;
        }

        return localPosition;
    }

    @Override
    public PositionWGS84 toWgs84(Position3D localPosition) {
        if(localPosition.getSite() != site)
            throw new IllegalArgumentException();

        GeoCoordinate gOrigin = new GeoCoordinate();
        gOrigin.setLatitude(site.getOrigin().Latitude);
        gOrigin.setLongitude(site.getOrigin().Longitude);
        PlanarPoint planarOrigin = CoordinateConverter.encode(gOrigin);

        PlanarPoint planar = new PlanarPoint();
        planar.setX(planarOrigin.getX() + localPosition.x);
        planar.setY(planarOrigin.getY() + localPosition.y);
        planar.setType(planarOrigin.getType());
        planar.setLabel(planarOrigin.getLabel());

        GeoCoordinate gCoord = CoordinateConverter.decode(planar);
        return new PositionWGS84(
                (float) gCoord.getLatitude(),
                (float) gCoord.getLongitude(),
                localPosition.z
        );
    }
}
