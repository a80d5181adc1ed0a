// Stand-in for androidx.camera.lifecycle.ProcessCameraProvider (CameraX camera-lifecycle), which Maven
// Central does not serve. Written for this project: the camera is a device, played here by one back
// camera (androidx.camera.core.impl.FileCamera) whose frames come from the image file named by the
// system property `camera.frame.file` (e.g. -Dcamera.frame.file=/path/artwork.jpg, or
// System.setProperty in a test). bindToLifecycle binds the use cases to it; without that property (or
// with no such file), or for a front lens, there is no camera and it throws IllegalArgumentException as
// CameraX does. While the lifecycle is started, Preview shows the picture and ImageAnalysis hands the
// analyzer one frame after another.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.camera.core.impl.FileCamera;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public final class ProcessCameraProvider {

    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private final FileCamera camera = new FileCamera();

    private ProcessCameraProvider() {
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return Futures.immediateFuture(INSTANCE);
    }

    public Camera bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector,
            UseCase... useCases) {
        Integer lensFacing = cameraSelector.getLensFacing();
        if (!FileCamera.isPresent()
                || (lensFacing != null && lensFacing != CameraSelector.LENS_FACING_BACK)) {
            throw new IllegalArgumentException(
                    "Provided camera selector unable to resolve a camera for the given use case");
        }
        camera.bind(lifecycleOwner, useCases);
        return camera;
    }

    public void unbindAll() {
        camera.unbindAll();
    }
}
