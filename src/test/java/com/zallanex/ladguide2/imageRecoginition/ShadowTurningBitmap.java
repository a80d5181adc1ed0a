package com.zallanex.ladguide2.imageRecoginition;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyBitmap;

/**
 * Robolectric's bitmaps (legacy graphics; native graphics has no Linux Arm build) copy pixels into a
 * cut-out only when no matrix turns it; a device turns them too. The scanner turns each camera frame
 * upright: this shadow maps every pixel of the result back through the matrix, as a device does.
 */
@Implements(Bitmap.class)
public class ShadowTurningBitmap extends ShadowLegacyBitmap {

    @Implementation
    protected static Bitmap createBitmap(Bitmap source, int x, int y, int width, int height, Matrix m, boolean filter) {
        int[] cut = new int[width * height];
        source.getPixels(cut, 0, width, x, y, width, height);
        if (m == null || m.isIdentity()) {
            return Bitmap.createBitmap(cut, width, height, source.getConfig());
        }
        RectF bounds = new RectF(0, 0, width, height);
        m.mapRect(bounds);
        int w = Math.round(bounds.width());
        int h = Math.round(bounds.height());
        Matrix inverse = new Matrix();
        m.invert(inverse);
        int[] turned = new int[w * h];
        float[] point = new float[2];
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                point[0] = bounds.left + i + 0.5f;
                point[1] = bounds.top + j + 0.5f;
                inverse.mapPoints(point);
                int sx = Math.min(width - 1, Math.max(0, (int) Math.floor(point[0])));
                int sy = Math.min(height - 1, Math.max(0, (int) Math.floor(point[1])));
                turned[j * w + i] = cut[sy * width + sx];
            }
        }
        return Bitmap.createBitmap(turned, w, h, source.getConfig());
    }
}
