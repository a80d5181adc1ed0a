// Stand-in for com.mapbox.mapboxsdk.style.sources.GeoJsonSource of the Mapbox Maps SDK, a map renderer
// whose native code cannot load here. Written for this project: a GeoJSON source that keeps the URI of
// its data (the data is not read, as nothing is drawn).
package com.mapbox.mapboxsdk.style.sources;

import java.net.URI;

public class GeoJsonSource extends Source {

    private final String uri;

    public GeoJsonSource(String id) {
        super(id);
        this.uri = null;
    }

    public GeoJsonSource(String id, URI uri) {
        super(id);
        this.uri = uri.toString();
    }

    public String getUri() {
        return uri;
    }
}
