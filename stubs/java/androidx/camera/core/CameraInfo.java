// Stand-in for androidx.camera.core.CameraInfo (CameraX camera-core), which Maven Central does not
// serve. Written for this project: the camera's zoom state, as the app reads it.
package androidx.camera.core;

import androidx.lifecycle.LiveData;

public interface CameraInfo {

    LiveData<ZoomState> getZoomState();
}
