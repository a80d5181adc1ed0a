// Stand-in for com.mapbox.mapboxsdk.style.layers.BackgroundLayer of the Mapbox Maps SDK, a map renderer
// whose native code cannot load here. Written for this project: the map's background layer; it keeps
// its properties and draws nothing.
package com.mapbox.mapboxsdk.style.layers;

public class BackgroundLayer extends Layer {

    public BackgroundLayer(String layerId) {
        super(layerId);
    }

    public BackgroundLayer withProperties(PropertyValue<?>... properties) {
        setProperties(properties);
        return this;
    }
}
