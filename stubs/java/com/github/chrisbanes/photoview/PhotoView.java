// Stand-in for PhotoView (com.github.chrisbanes:PhotoView), which Maven Central does not serve. Written
// for this project: the app only inflates it (item_image_fullscreen) and fills it like any image view,
// so it is a plain ImageView without PhotoView's pinch-zoom gestures.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
