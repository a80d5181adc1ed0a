// Stand-in for androidx.camera.core.Camera (CameraX camera-core), which Maven Central does not serve.
// Written for this project: what bindToLifecycle returns; its control and info are those of the file
// camera (FileCamera).
package androidx.camera.core;

public interface Camera {

    CameraControl getCameraControl();

    CameraInfo getCameraInfo();
}
