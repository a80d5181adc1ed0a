// Stand-in for androidx.camera.core.UseCase (CameraX camera-core), which Maven Central does not serve.
// Written for this project: the base of Preview and ImageAnalysis. ProcessCameraProvider attaches a use
// case to the file camera (FileCamera) and tells it when that camera opens; the use case then does its
// work with the camera's picture.
package androidx.camera.core;

import androidx.camera.core.impl.FileCamera;

public abstract class UseCase {

    private volatile FileCamera camera;

    /** The camera this use case is bound to, or null. */
    protected FileCamera getBoundCamera() {
        return camera;
    }

    /** Called by FileCamera when it binds (camera) or unbinds (null) this use case. */
    public void onBind(FileCamera camera) {
        this.camera = camera;
    }

    /** Called by FileCamera when it has opened, or when this use case is bound to an open camera. */
    public abstract void onCameraOpen();
}
