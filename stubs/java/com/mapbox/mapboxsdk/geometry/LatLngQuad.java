// Stand-in for com.mapbox.mapboxsdk.geometry.LatLngQuad of the Mapbox Maps SDK, a map renderer whose
// native code cannot load here. Written for this project: the four corners of an image placed on the
// map (top left, top right, bottom right, bottom left).
package com.mapbox.mapboxsdk.geometry;

public class LatLngQuad {

    private final LatLng topLeft;
    private final LatLng topRight;
    private final LatLng bottomRight;
    private final LatLng bottomLeft;

    public LatLngQuad(LatLng topLeft, LatLng topRight, LatLng bottomRight, LatLng bottomLeft) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
    }

    public LatLng getTopLeft() {
        return topLeft;
    }

    public LatLng getTopRight() {
        return topRight;
    }

    public LatLng getBottomRight() {
        return bottomRight;
    }

    public LatLng getBottomLeft() {
        return bottomLeft;
    }
}
