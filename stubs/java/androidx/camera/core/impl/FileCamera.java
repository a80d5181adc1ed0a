// Part of the CameraX stand-in (CameraX is not on Maven Central), written for this project: the one
// camera of this device, a back camera whose lens sees the image file named by the system property
// `camera.frame.file` (read again for every frame, so the file or the property may change while the
// camera runs). Like a phone's back camera held upright, its sensor is mounted at 90 degrees: analysis
// frames hold the picture turned 90 degrees counter-clockwise, so an analyzer that turns them 90 degrees
// clockwise sees the picture upright. It is open while the lifecycle it is bound to is started; it
// keeps the zoom it is given.
package androidx.camera.core.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.UseCase;
import androidx.camera.core.ZoomState;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class FileCamera implements Camera, CameraControl, CameraInfo {

    /** The system property naming the image file the camera sees. */
    public static final String FRAME_FILE_PROPERTY = "camera.frame.file";

    private final List<UseCase> useCases = new CopyOnWriteArrayList<>();
    private final MutableLiveData<ZoomState> zoomState = new MutableLiveData<>(zoom(0f));
    private LifecycleOwner owner;
    private volatile ScheduledExecutorService sensor;

    private final LifecycleEventObserver lifecycleObserver = (source, event) -> {
        if (event == Lifecycle.Event.ON_START) {
            open();
        } else if (event == Lifecycle.Event.ON_STOP) {
            close();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            unbindAll();
            source.getLifecycle().removeObserver(this.lifecycleObserver);
            owner = null;
        }
    };

    /** Whether the property names an existing file, i.e. whether this device has a camera. */
    public static boolean isPresent() {
        String path = System.getProperty(FRAME_FILE_PROPERTY);
        return path != null && new File(path).isFile();
    }

    /** Binds use cases under a lifecycle; a later owner takes the camera from an earlier one. */
    public void bind(LifecycleOwner lifecycleOwner, UseCase... cases) {
        if (owner != lifecycleOwner) {
            if (owner != null) {
                owner.getLifecycle().removeObserver(lifecycleObserver);
                close();
            }
            owner = lifecycleOwner;
            owner.getLifecycle().addObserver(lifecycleObserver);
        }
        for (UseCase useCase : cases) {
            if (useCase != null && !useCases.contains(useCase)) {
                useCases.add(useCase);
                useCase.onBind(this);
                if (isOpen()) {
                    useCase.onCameraOpen();
                }
            }
        }
    }

    public void unbindAll() {
        for (UseCase useCase : useCases) {
            useCase.onBind(null);
        }
        useCases.clear();
    }

    public boolean isOpen() {
        return sensor != null;
    }

    private void open() {
        if (sensor != null) {
            return;
        }
        sensor = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "FileCamera");
            thread.setDaemon(true);
            return thread;
        });
        for (UseCase useCase : useCases) {
            useCase.onCameraOpen();
        }
    }

    private void close() {
        ScheduledExecutorService running = sensor;
        sensor = null;
        if (running != null) {
            running.shutdownNow();
        }
    }

    /** Runs a task on the camera's thread after a delay; false when the camera is closed. */
    public boolean schedule(Runnable task, long delayMs) {
        ScheduledExecutorService running = sensor;
        if (running == null) {
            return false;
        }
        try {
            running.schedule(task, delayMs, TimeUnit.MILLISECONDS);
            return true;
        } catch (RejectedExecutionException e) {
            return false;
        }
    }

    /** The picture the lens sees, upright, or null when the file is missing or no image. */
    public Bitmap readPicture() {
        String path = System.getProperty(FRAME_FILE_PROPERTY);
        if (path == null) {
            return null;
        }
        byte[] data;
        try {
            data = Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * A sensor frame: the picture scaled down to fit maxWidth x maxHeight once turned, then turned 90
     * degrees counter-clockwise; null when there is no picture.
     */
    public Bitmap readSensorFrame(int maxWidth, int maxHeight) {
        Bitmap picture = readPicture();
        if (picture == null) {
            return null;
        }
        // Upright, the picture's width lies along the sensor's height.
        float scale = Math.min(1f, Math.min((float) maxHeight / picture.getWidth(),
                (float) maxWidth / picture.getHeight()));
        int w = Math.max(1, Math.round(picture.getWidth() * scale));
        int h = Math.max(1, Math.round(picture.getHeight() * scale));
        if (w != picture.getWidth() || h != picture.getHeight()) {
            picture = Bitmap.createScaledBitmap(picture, w, h, true);
        }
        int[] upright = new int[w * h];
        picture.getPixels(upright, 0, w, 0, 0, w, h);
        // Sensor pixel (x, y) shows upright pixel (w - 1 - y, x); the frame is h wide and w high.
        int[] turned = new int[w * h];
        for (int y = 0; y < w; y++) {
            for (int x = 0; x < h; x++) {
                turned[y * h + x] = upright[x * w + (w - 1 - y)];
            }
        }
        return Bitmap.createBitmap(turned, h, w, Bitmap.Config.ARGB_8888);
    }

    @Override
    public CameraControl getCameraControl() {
        return this;
    }

    @Override
    public CameraInfo getCameraInfo() {
        return this;
    }

    @Override
    public ListenableFuture<Void> setLinearZoom(float linearZoom) {
        ZoomState state = zoom(Math.max(0f, Math.min(1f, linearZoom)));
        if (Looper.myLooper() == Looper.getMainLooper()) {
            zoomState.setValue(state);
        } else {
            zoomState.postValue(state);
        }
        return Futures.immediateFuture(null);
    }

    @Override
    public LiveData<ZoomState> getZoomState() {
        return zoomState;
    }

    private static ZoomState zoom(float linearZoom) {
        return () -> linearZoom;
    }
}
