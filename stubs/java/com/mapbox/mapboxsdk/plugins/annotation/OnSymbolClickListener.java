// Stand-in for com.mapbox.mapboxsdk.plugins.annotation.OnSymbolClickListener of the Mapbox annotation
// plugin, which needs the Mapbox Maps SDK, a map renderer whose native code cannot load here. Written
// for this project: told when a symbol is tapped; returning true consumes the tap.
package com.mapbox.mapboxsdk.plugins.annotation;

public interface OnSymbolClickListener {
    boolean onAnnotationClick(Symbol symbol);
}
