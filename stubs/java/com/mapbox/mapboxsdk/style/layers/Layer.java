// Stand-in for com.mapbox.mapboxsdk.style.layers.Layer of the Mapbox Maps SDK, a map renderer whose
// native code cannot load here. Written for this project: a style layer, drawing nothing, that keeps its
// id and the properties set on it (getProperty reads one by its style-spec name).
package com.mapbox.mapboxsdk.style.layers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Layer {

    private final String id;
    private final Map<String, PropertyValue<?>> properties = new LinkedHashMap<>();

    protected Layer(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setProperties(PropertyValue<?>... values) {
        for (PropertyValue<?> value : values) {
            properties.put(value.name, value);
        }
    }

    public PropertyValue<?> getProperty(String name) {
        return properties.get(name);
    }
}
