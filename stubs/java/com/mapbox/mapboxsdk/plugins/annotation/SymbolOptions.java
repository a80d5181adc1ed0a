// Stand-in for com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions of the Mapbox annotation plugin,
// which needs the Mapbox Maps SDK, a map renderer whose native code cannot load here. Written for this
// project: what a symbol to be created shows and where.
package com.mapbox.mapboxsdk.plugins.annotation;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class SymbolOptions {

    private LatLng latLng;
    private String textField;
    private String iconImage;
    private Float iconSize;
    private String textColor;
    private String[] textFont;

    public SymbolOptions withLatLng(LatLng latLng) {
        this.latLng = latLng;
        return this;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public SymbolOptions withTextField(String textField) {
        this.textField = textField;
        return this;
    }

    public String getTextField() {
        return textField;
    }

    public SymbolOptions withIconImage(String iconImage) {
        this.iconImage = iconImage;
        return this;
    }

    public String getIconImage() {
        return iconImage;
    }

    public SymbolOptions withIconSize(Float iconSize) {
        this.iconSize = iconSize;
        return this;
    }

    public Float getIconSize() {
        return iconSize;
    }

    public SymbolOptions withTextColor(String textColor) {
        this.textColor = textColor;
        return this;
    }

    public String getTextColor() {
        return textColor;
    }

    public SymbolOptions withTextFont(String[] textFont) {
        this.textFont = textFont;
        return this;
    }

    public String[] getTextFont() {
        return textFont;
    }
}
