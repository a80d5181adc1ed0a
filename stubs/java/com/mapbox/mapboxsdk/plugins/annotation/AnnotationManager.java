// Stand-in for com.mapbox.mapboxsdk.plugins.annotation.AnnotationManager of the Mapbox annotation
// plugin, which needs the Mapbox Maps SDK, a map renderer whose native code cannot load here. Written
// for this project: the base of SymbolManager. As in the plugin, it adds a source and a layer (the field
// `layer`, which the app reads by reflection) to the style and keeps its annotations by id.
package com.mapbox.mapboxsdk.plugins.annotation;

import androidx.collection.LongSparseArray;

import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

public abstract class AnnotationManager<L extends Layer, T> {

    protected final MapboxMap mapboxMap;
    protected final LongSparseArray<T> annotations = new LongSparseArray<>();
    protected L layer;
    protected long currentId;

    protected AnnotationManager(MapboxMap mapboxMap, Style style, String sourceId, L layer) {
        this.mapboxMap = mapboxMap;
        this.layer = layer;
        style.addSource(new GeoJsonSource(sourceId));
        style.addLayer(layer);
    }

    public LongSparseArray<T> getAnnotations() {
        return annotations;
    }

    public void deleteAll() {
        annotations.clear();
    }
}
