// Stand-in for com.mapbox.mapboxsdk.camera.CameraUpdateFactory of the Mapbox Maps SDK, a map renderer
// whose native code cannot load here. Written for this project: a camera update to a position; values
// the position leaves unset (-1, or a null target) keep the map's current ones.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.maps.MapboxMap;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return (MapboxMap mapboxMap) -> {
            CameraPosition current = mapboxMap.getCameraPosition();
            return new CameraPosition(
                    cameraPosition.target != null ? cameraPosition.target : current.target,
                    cameraPosition.zoom != -1 ? cameraPosition.zoom : current.zoom,
                    cameraPosition.tilt != -1 ? cameraPosition.tilt : current.tilt,
                    cameraPosition.bearing != -1 ? cameraPosition.bearing : current.bearing);
        };
    }
}
