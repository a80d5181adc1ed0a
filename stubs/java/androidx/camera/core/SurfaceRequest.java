// Stand-in for androidx.camera.core.SurfaceRequest (CameraX camera-core), which Maven Central does not
// serve. Written for this project: where the real request asks the view finder for a Surface to draw
// into, this one hands the view finder the picture the file camera sees, upright, with its size.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.util.Size;

public final class SurfaceRequest {

    private final Bitmap frame;

    SurfaceRequest(Bitmap frame) {
        this.frame = frame;
    }

    public Size getResolution() {
        return new Size(frame.getWidth(), frame.getHeight());
    }

    /** The picture to show (stand-in member). */
    public Bitmap getFrame() {
        return frame;
    }
}
