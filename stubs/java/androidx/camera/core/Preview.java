// Stand-in for androidx.camera.core.Preview (CameraX camera-core), which Maven Central does not serve.
// Written for this project: the preview use case. When its camera (the file camera, see
// ProcessCameraProvider) is open and a surface provider is set, it hands the provider the camera's
// picture in a SurfaceRequest; PreviewView shows it.
package androidx.camera.core;

import android.graphics.Bitmap;

import androidx.camera.core.impl.FileCamera;

public final class Preview extends UseCase {

    public interface SurfaceProvider {
        void onSurfaceRequested(SurfaceRequest request);
    }

    private volatile SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
        FileCamera camera = getBoundCamera();
        if (camera != null && camera.isOpen()) {
            onCameraOpen();
        }
    }

    @Override
    public void onCameraOpen() {
        FileCamera camera = getBoundCamera();
        SurfaceProvider provider = surfaceProvider;
        if (camera == null || provider == null) {
            return;
        }
        Bitmap picture = camera.readPicture();
        if (picture != null) {
            provider.onSurfaceRequested(new SurfaceRequest(picture));
        }
    }

    public static final class Builder {

        /** The preview shows the whole picture whatever the ratio. */
        public Builder setTargetAspectRatio(int aspectRatio) {
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            return this;
        }

        public Preview build() {
            return new Preview();
        }
    }
}
