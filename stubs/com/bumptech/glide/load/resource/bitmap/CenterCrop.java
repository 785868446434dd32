// Stand-in for the image loader's (Glide) CenterCrop transformation: scales the bitmap to cover the
// target size and crops the middle.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * Unlike Glide's CenterCrop, this one takes no bitmap pool and always draws into ARGB_8888 instead
 * of the source's config.
 */
public class CenterCrop {
    public Bitmap transform(Bitmap source, int width, int height) {
        if (width <= 0 || height <= 0 || (source.getWidth() == width && source.getHeight() == height)) {
            return source;
        }
        float scale;
        float dx = 0;
        float dy = 0;
        if (source.getWidth() * height > width * source.getHeight()) {
            scale = (float) height / source.getHeight();
            dx = (width - source.getWidth() * scale) * 0.5f;
        } else {
            scale = (float) width / source.getWidth();
            dy = (height - source.getHeight() * scale) * 0.5f;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(dx + 0.5f, dy + 0.5f);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }
}
