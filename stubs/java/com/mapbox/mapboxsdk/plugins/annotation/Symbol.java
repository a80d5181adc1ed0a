// Stand-in for com.mapbox.mapboxsdk.plugins.annotation.Symbol of the Mapbox annotation plugin, which
// needs the Mapbox Maps SDK, a map renderer whose native code cannot load here. Written for this
// project: one marker of a SymbolManager, with the id the manager gave it (0, 1, 2, ... in order of
// creation) and what its SymbolOptions set.
package com.mapbox.mapboxsdk.plugins.annotation;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class Symbol {

    private final long id;
    private final LatLng latLng;
    private final String textField;
    private final String iconImage;
    private final Float iconSize;
    private final String textColor;
    private final String[] textFont;

    Symbol(long id, SymbolOptions options) {
        this.id = id;
        this.latLng = options.getLatLng();
        this.textField = options.getTextField();
        this.iconImage = options.getIconImage();
        this.iconSize = options.getIconSize();
        this.textColor = options.getTextColor();
        this.textFont = options.getTextFont();
    }

    public long getId() {
        return id;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public String getTextField() {
        return textField;
    }

    public String getIconImage() {
        return iconImage;
    }

    public Float getIconSize() {
        return iconSize;
    }

    public String getTextColor() {
        return textColor;
    }

    public String[] getTextFont() {
        return textFont;
    }

    @Override
    public String toString() {
        return "Symbol{id=" + id + ", latLng=" + latLng + ", textField=" + textField + ", iconImage=" + iconImage + "}";
    }
}
