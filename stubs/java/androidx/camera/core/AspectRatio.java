// Stand-in for androidx.camera.core.AspectRatio (CameraX camera-core), which Maven Central does not
// serve. Written for this project: the aspect-ratio constants the use case builders take; the file
// camera fits its frames into 640x480 (4:3) or 640x360 (16:9).
package androidx.camera.core;

public final class AspectRatio {

    public static final int RATIO_DEFAULT = -1;
    public static final int RATIO_4_3 = 0;
    public static final int RATIO_16_9 = 1;

    private AspectRatio() {
    }

    /** The largest analysis frame, as {width, height}, for a target ratio. */
    static int[] maxFrameSize(int ratio) {
        return ratio == RATIO_16_9 ? new int[] {640, 360} : new int[] {640, 480};
    }
}
