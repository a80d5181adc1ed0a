// Stand-in for com.mapbox.mapboxsdk.style.sources.Source of the Mapbox Maps SDK, a map renderer whose
// native code cannot load here. Written for this project: a style source with its id.
package com.mapbox.mapboxsdk.style.sources;

public abstract class Source {

    private final String id;

    protected Source(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
