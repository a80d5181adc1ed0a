// Stand-in for com.mapbox.mapboxsdk.style.sources.ImageSource of the Mapbox Maps SDK, a map renderer
// whose native code cannot load here. Written for this project: an image placed on the map at four
// corners; it keeps the corners and the drawable resource id and draws nothing.
package com.mapbox.mapboxsdk.style.sources;

import com.mapbox.mapboxsdk.geometry.LatLngQuad;

public class ImageSource extends Source {

    private final LatLngQuad coordinates;
    private final int resourceId;

    public ImageSource(String id, LatLngQuad coordinates, int resourceId) {
        super(id);
        this.coordinates = coordinates;
        this.resourceId = resourceId;
    }

    public LatLngQuad getCoordinates() {
        return coordinates;
    }

    public int getResourceId() {
        return resourceId;
    }
}
