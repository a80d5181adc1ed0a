// Stand-in for androidx.camera.view.PreviewView (CameraX camera-view), which Maven Central does not
// serve. Written for this project: the view finder of the CameraX stand-in. Its surface provider
// receives the camera's picture (the image file the camera reads, see ProcessCameraProvider) and the
// view shows it in an ImageView child, filling the view and centred like PreviewView's FILL_CENTER.
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.camera.core.Preview;

public class PreviewView extends FrameLayout {

    private final ImageView image;

    private final Preview.SurfaceProvider surfaceProvider;

    public PreviewView(Context context) {
        this(context, null);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceProvider = request -> post(() -> image.setImageBitmap(request.getFrame()));
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }
}
