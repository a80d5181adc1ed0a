// Stand-in for androidx.camera.core.CameraControl (CameraX camera-core), which Maven Central does not
// serve. Written for this project: the zoom control the app sets. The file camera keeps the zoom in its
// ZoomState; its frames are the whole image at any zoom.
package androidx.camera.core;

import com.google.common.util.concurrent.ListenableFuture;

public interface CameraControl {

    ListenableFuture<Void> setLinearZoom(float linearZoom);
}
