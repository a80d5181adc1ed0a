// Stand-in for com.mapbox.mapboxsdk.style.layers.RasterLayer of the Mapbox Maps SDK, a map renderer
// whose native code cannot load here. Written for this project: a raster layer over an image source; it
// keeps its source id and properties and draws nothing.
package com.mapbox.mapboxsdk.style.layers;

public class RasterLayer extends Layer {

    private final String sourceId;

    public RasterLayer(String layerId, String sourceId) {
        super(layerId);
        this.sourceId = sourceId;
    }

    public String getSourceId() {
        return sourceId;
    }
}
