// Stand-in for androidx.camera.core.ZoomState (CameraX camera-core), which Maven Central does not
// serve. Written for this project: the linear zoom (0 to 1) last set on the camera.
package androidx.camera.core;

public interface ZoomState {

    float getLinearZoom();
}
