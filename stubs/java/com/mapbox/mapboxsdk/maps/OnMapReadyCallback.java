// Stand-in for com.mapbox.mapboxsdk.maps.OnMapReadyCallback of the Mapbox Maps SDK, a map renderer
// whose native code cannot load here. Written for this project: what MapView.getMapAsync calls back
// with the view's MapboxMap.
package com.mapbox.mapboxsdk.maps;

public interface OnMapReadyCallback {
    void onMapReady(MapboxMap mapboxMap);
}
