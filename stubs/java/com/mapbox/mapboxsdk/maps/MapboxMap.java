// Stand-in for com.mapbox.mapboxsdk.maps.MapboxMap of the Mapbox Maps SDK, a map renderer whose native
// code cannot load here. Written for this project: the map of a MapView, drawing nothing. It loads the
// style it is given (calling back on the main thread, later, like the SDK), keeps the camera (held
// inside the camera-target bounds and the zoom range; eased and animated moves land at once) and the
// symbol managers made on it. Stand-in members for tests: getSymbolManagers() lists them (their
// getAnnotations() are the markers), and click(LatLng) is a tap on the map at that point, which goes to
// the symbol there as the SDK's tap handling does.
package com.mapbox.mapboxsdk.maps;

import android.os.Handler;
import android.os.Looper;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MapboxMap {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<SymbolManager> symbolManagers = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0, 0, 0);
    private LatLngBounds cameraTargetBounds;
    private double minZoom = 0;
    private double maxZoom = 25.5;
    private Style style;

    MapboxMap() {
    }

    public void setStyle(Style.Builder builder, Style.OnStyleLoaded callback) {
        Style loading = builder.build();
        style = null;
        handler.post(() -> {
            style = loading;
            if (callback != null) {
                callback.onStyleLoaded(loading);
            }
        });
    }

    /** The loaded style, or null while it loads. */
    public Style getStyle() {
        return style;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setLatLngBoundsForCameraTarget(LatLngBounds latLngBounds) {
        cameraTargetBounds = latLngBounds;
        moveTo(cameraPosition);
    }

    public void setMinZoomPreference(double minZoom) {
        this.minZoom = minZoom;
        moveTo(cameraPosition);
    }

    public void setMaxZoomPreference(double maxZoom) {
        this.maxZoom = maxZoom;
        moveTo(cameraPosition);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setCameraPosition(CameraPosition cameraPosition) {
        moveCamera(com.mapbox.mapboxsdk.camera.CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    public void moveCamera(CameraUpdate update) {
        moveTo(update.getCameraPosition(this));
    }

    public void easeCamera(CameraUpdate update, int durationMs) {
        moveCamera(update);
    }

    public void animateCamera(CameraUpdate update, int durationMs) {
        moveCamera(update);
    }

    private void moveTo(CameraPosition position) {
        LatLng target = cameraTargetBounds == null ? position.target : cameraTargetBounds.constrain(position.target);
        double zoom = Math.max(minZoom, Math.min(maxZoom, position.zoom));
        cameraPosition = new CameraPosition(target, zoom, position.tilt, position.bearing);
    }

    /** Called by SymbolManager when it is made on this map or destroyed. */
    public void addSymbolManager(SymbolManager manager) {
        symbolManagers.add(manager);
    }

    public void removeSymbolManager(SymbolManager manager) {
        symbolManagers.remove(manager);
    }

    /** Stand-in for tests: the symbol managers made on this map and not destroyed, oldest first. */
    public List<SymbolManager> getSymbolManagers() {
        return Collections.unmodifiableList(new ArrayList<>(symbolManagers));
    }

    /**
     * Stand-in for tests: a tap on the map at a point. As in the SDK, each symbol manager in turn
     * (oldest first) looks for its symbol at that point and, if there is one, hands it to its click
     * listeners until one returns true. Returns whether a listener consumed the tap.
     */
    public boolean click(LatLng point) {
        for (SymbolManager manager : getSymbolManagers()) {
            if (manager.onMapClick(point)) {
                return true;
            }
        }
        return false;
    }
}
