// Stand-in for com.mapbox.mapboxsdk.plugins.annotation.SymbolManager of the Mapbox annotation plugin,
// which needs the Mapbox Maps SDK, a map renderer whose native code cannot load here. Written for this
// project: makes symbols (markers) on a map and keeps them, with ids 0, 1, 2, ... in order of creation,
// and its click listeners; it draws nothing. A tap on the map (MapboxMap.click, stand-in) at a symbol's
// point reaches the listeners: the symbol hit is the one nearest the point, within 1e-5 degrees.
package com.mapbox.mapboxsdk.plugins.annotation;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;

import java.util.ArrayList;
import java.util.List;

public class SymbolManager extends AnnotationManager<SymbolLayer, Symbol> {

    private static final double HIT_DEGREES = 1e-5;
    private static int managerCount;

    private final List<OnSymbolClickListener> clickListeners = new ArrayList<>();
    private Boolean iconAllowOverlap;
    private Boolean textAllowOverlap;

    public SymbolManager(MapView mapView, MapboxMap mapboxMap, Style style) {
        this(mapboxMap, style, nextManagerNumber());
    }

    private SymbolManager(MapboxMap mapboxMap, Style style, int number) {
        super(mapboxMap, style, "mapbox-android-symbol-source-" + number,
                new SymbolLayer("mapbox-android-symbol-layer-" + number, "mapbox-android-symbol-source-" + number));
        mapboxMap.addSymbolManager(this);
    }

    private static synchronized int nextManagerNumber() {
        return managerCount++;
    }

    public List<Symbol> create(List<SymbolOptions> options) {
        List<Symbol> symbols = new ArrayList<>();
        for (SymbolOptions option : options) {
            Symbol symbol = new Symbol(currentId++, option);
            annotations.put(symbol.getId(), symbol);
            symbols.add(symbol);
        }
        return symbols;
    }

    public void addClickListener(OnSymbolClickListener listener) {
        clickListeners.add(listener);
    }

    public List<OnSymbolClickListener> getClickListeners() {
        return clickListeners;
    }

    public Boolean getIconAllowOverlap() {
        return iconAllowOverlap;
    }

    public void setIconAllowOverlap(Boolean value) {
        iconAllowOverlap = value;
    }

    public Boolean getTextAllowOverlap() {
        return textAllowOverlap;
    }

    public void setTextAllowOverlap(Boolean value) {
        textAllowOverlap = value;
    }

    /** A tap on the map at a point: the symbol there goes to the listeners until one consumes it. */
    public boolean onMapClick(LatLng point) {
        if (clickListeners.isEmpty()) {
            return false;
        }
        Symbol hit = null;
        double best = HIT_DEGREES;
        for (int i = 0; i < annotations.size(); i++) {
            Symbol symbol = annotations.valueAt(i);
            double distance = Math.max(Math.abs(symbol.getLatLng().getLatitude() - point.getLatitude()),
                    Math.abs(symbol.getLatLng().getLongitude() - point.getLongitude()));
            if (distance <= best) {
                best = distance;
                hit = symbol;
            }
        }
        if (hit != null) {
            for (OnSymbolClickListener listener : new ArrayList<>(clickListeners)) {
                if (listener.onAnnotationClick(hit)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void onDestroy() {
        mapboxMap.removeSymbolManager(this);
        clickListeners.clear();
    }
}
