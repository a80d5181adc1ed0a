// Stand-in for com.mapbox.mapboxsdk.maps.UiSettings of the Mapbox Maps SDK, a map renderer whose
// native code cannot load here. Written for this project: the map's on-screen ornaments and gestures
// the app switches, kept as given (nothing is drawn).
package com.mapbox.mapboxsdk.maps;

public final class UiSettings {

    private boolean attributionEnabled = true;
    private boolean logoEnabled = true;
    private boolean compassEnabled = true;
    private boolean rotateGesturesEnabled = true;

    UiSettings() {
    }

    public boolean isAttributionEnabled() {
        return attributionEnabled;
    }

    public void setAttributionEnabled(boolean enabled) {
        attributionEnabled = enabled;
    }

    public boolean isLogoEnabled() {
        return logoEnabled;
    }

    public void setLogoEnabled(boolean enabled) {
        logoEnabled = enabled;
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }

    public void setCompassEnabled(boolean compassEnabled) {
        this.compassEnabled = compassEnabled;
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGesturesEnabled;
    }

    public void setRotateGesturesEnabled(boolean rotateGesturesEnabled) {
        this.rotateGesturesEnabled = rotateGesturesEnabled;
    }
}
