// Stand-in for androidx.camera.core.ImageAnalysis (CameraX camera-core), which Maven Central does not
// serve. Written for this project: the analysis use case. While its camera (the file camera, see
// ProcessCameraProvider) is open and an analyzer is set, it reads a frame from the camera, hands it to
// the analyzer on the analyzer's executor, and reads the next frame about 33 ms after the analyzer
// closes the previous one (one frame in flight, as STRATEGY_KEEP_ONLY_LATEST). Frames are always
// RGBA_8888, at most 640x480 (4:3) or 640x360 (16:9), in the sensor's orientation (see FileCamera).
package androidx.camera.core;

import android.graphics.Bitmap;

import androidx.camera.core.impl.FileCamera;

import java.nio.ByteBuffer;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ImageAnalysis extends UseCase {

    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;
    public static final int STRATEGY_BLOCK_PRODUCER = 1;
    public static final int OUTPUT_IMAGE_FORMAT_YUV_420_888 = 1;
    public static final int OUTPUT_IMAGE_FORMAT_RGBA_8888 = 2;

    private static final long FRAME_INTERVAL_MS = 33;
    private static final long NO_PICTURE_RETRY_MS = 500;

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    private final int targetAspectRatio;
    private volatile Executor executor;
    private volatile Analyzer analyzer;
    private final AtomicBoolean frameInFlight = new AtomicBoolean();

    private ImageAnalysis(Builder builder) {
        targetAspectRatio = builder.targetAspectRatio;
    }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
        requestFrame(0);
    }

    /** The frames keep the sensor's orientation; the rotation only concerns the real ImageInfo. */
    public void setTargetRotation(int rotation) {
    }

    @Override
    public void onCameraOpen() {
        requestFrame(0);
    }

    private void requestFrame(long delayMs) {
        FileCamera camera = getBoundCamera();
        if (camera == null || analyzer == null || !camera.isOpen()) {
            return;
        }
        if (frameInFlight.compareAndSet(false, true) && !camera.schedule(this::deliverFrame, delayMs)) {
            frameInFlight.set(false);
        }
    }

    private void deliverFrame() {
        FileCamera camera = getBoundCamera();
        Analyzer analyzer = this.analyzer;
        Executor executor = this.executor;
        if (camera == null || analyzer == null || !camera.isOpen()) {
            frameInFlight.set(false);
            return;
        }
        int[] max = AspectRatio.maxFrameSize(targetAspectRatio);
        Bitmap frame = camera.readSensorFrame(max[0], max[1]);
        if (frame == null) {
            frameInFlight.set(false);
            requestFrame(NO_PICTURE_RETRY_MS);
            return;
        }
        ImageProxy image = new FrameProxy(frame);
        try {
            executor.execute(() -> analyzer.analyze(image));
        } catch (RejectedExecutionException e) {
            frameInFlight.set(false);
        }
    }

    private void frameClosed() {
        frameInFlight.set(false);
        requestFrame(FRAME_INTERVAL_MS);
    }

    private final class FrameProxy implements ImageProxy {

        private final int width;
        private final int height;
        private final PlaneProxy[] planes;
        private final AtomicBoolean closed = new AtomicBoolean();

        FrameProxy(Bitmap frame) {
            width = frame.getWidth();
            height = frame.getHeight();
            ByteBuffer buffer = ByteBuffer.allocate(frame.getByteCount());
            frame.copyPixelsToBuffer(buffer);
            buffer.rewind();
            planes = new PlaneProxy[] {() -> buffer};
        }

        @Override
        public void close() {
            if (closed.compareAndSet(false, true)) {
                frameClosed();
            }
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public PlaneProxy[] getPlanes() {
            return planes;
        }
    }

    public static final class Builder {

        private int targetAspectRatio = AspectRatio.RATIO_DEFAULT;

        public Builder setTargetAspectRatio(int aspectRatio) {
            targetAspectRatio = aspectRatio;
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            return this;
        }

        public Builder setBackpressureStrategy(int strategy) {
            return this;
        }

        public Builder setOutputImageFormat(int outputImageFormat) {
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis(this);
        }
    }
}
