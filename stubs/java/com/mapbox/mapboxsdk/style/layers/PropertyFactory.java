// Stand-in for com.mapbox.mapboxsdk.style.layers.PropertyFactory of the Mapbox Maps SDK, a map renderer
// whose native code cannot load here. Written for this project: the layer properties the app sets, named
// as in the Mapbox style spec; a colour int becomes the spec's "rgba(r, g, b, a)" string, as in the SDK.
package com.mapbox.mapboxsdk.style.layers;

import android.graphics.Color;

import com.mapbox.mapboxsdk.style.expressions.Expression;

import java.util.Locale;

public final class PropertyFactory {

    private PropertyFactory() {
    }

    public static PropertyValue<String> backgroundPattern(String value) {
        return new PropertyValue<>("background-pattern", value);
    }

    public static PropertyValue<String> fillColor(int value) {
        return new PropertyValue<>("fill-color", String.format(Locale.US, "rgba(%d, %d, %d, %.3f)",
                Color.red(value), Color.green(value), Color.blue(value), Color.alpha(value) / 255f));
    }

    public static PropertyValue<Expression> iconSize(Expression expression) {
        return new PropertyValue<>("icon-size", expression);
    }

    public static PropertyValue<Expression> textSize(Expression expression) {
        return new PropertyValue<>("text-size", expression);
    }

    public static PropertyValue<Expression> rasterOpacity(Expression expression) {
        return new PropertyValue<>("raster-opacity", expression);
    }
}
