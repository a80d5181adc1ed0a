// Stand-in for com.mapbox.mapboxsdk.style.layers.FillLayer of the Mapbox Maps SDK, a map renderer whose
// native code cannot load here. Written for this project: a fill layer over a source; it keeps its
// source id, filter and properties and draws nothing.
package com.mapbox.mapboxsdk.style.layers;

import com.mapbox.mapboxsdk.style.expressions.Expression;

public class FillLayer extends Layer {

    private final String sourceId;
    private Expression filter;

    public FillLayer(String layerId, String sourceId) {
        super(layerId);
        this.sourceId = sourceId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setFilter(Expression filter) {
        this.filter = filter;
    }

    public Expression getFilter() {
        return filter;
    }

    public FillLayer withProperties(PropertyValue<?>... properties) {
        setProperties(properties);
        return this;
    }
}
