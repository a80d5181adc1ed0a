// Stand-in for androidx.camera.core.ImageProxy (CameraX camera-core), which Maven Central does not
// serve. Written for this project: one analysis frame of the file camera, a single RGBA_8888 plane
// (the layout Bitmap.copyPixelsToBuffer writes for ARGB_8888). Closing it lets the camera deliver the
// next frame, as with STRATEGY_KEEP_ONLY_LATEST.
package androidx.camera.core;

import java.nio.ByteBuffer;

public interface ImageProxy extends AutoCloseable {

    @Override
    void close();

    int getWidth();

    int getHeight();

    PlaneProxy[] getPlanes();

    interface PlaneProxy {
        ByteBuffer getBuffer();
    }
}
