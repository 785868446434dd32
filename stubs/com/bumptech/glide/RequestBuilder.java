// Stand-in for the image loader's RequestBuilder: load() sets the model (bytes, a content/file URI
// or a path), apply() applies options, into() decodes the model into a bitmap (sampled down and
// scaled to cover the requested size, cropped by the transformation, a video's frame as fallback)
// and hands it, as a Drawable or a Bitmap, to the listener and the target on the given executor.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;

import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;

/**
 * Unlike Glide, into() decodes on the calling thread with no memory or disk cache and no bitmap
 * pool, and only the listener and target callbacks run on the executor. The size comes from the
 * override or the target's width and height fields at call time, not from an asynchronous size
 * callback. A transformation is skipped when neither gives a positive size. On failure the
 * target's onLoadFailed always gets null, where Glide would pass any error placeholder set on the
 * request.
 */
public class RequestBuilder extends BaseRequestOptions {
    private static final String TAG = "ImageLoaderStub";

    protected final Context context;
    protected final Class<?> transcodeClass;
    protected Object model;

    public RequestBuilder(Glide glide, RequestManager requestManager, Class<?> transcodeClass, Context context) {
        this.context = context;
        this.transcodeClass = transcodeClass;
        if (requestManager != null) {
            applyFrom(requestManager.getDefaultRequestOptions());
        }
    }

    public RequestBuilder load(Object model) {
        this.model = model;
        return this;
    }

    public RequestBuilder apply(BaseRequestOptions options) {
        applyFrom(options);
        return this;
    }

    public void into(final CustomTarget target, final RequestListener listener, Executor executor) {
        Object resource = null;
        Exception error = null;
        try {
            int width = overrideWidth > 0 ? overrideWidth : target.width;
            int height = overrideHeight > 0 ? overrideHeight : target.height;
            Bitmap bitmap = decode(width, height);
            if (bitmap == null) {
                throw new IOException("cannot decode " + model);
            }
            if (transformation != null && width > 0 && height > 0) {
                bitmap = transformation.transform(bitmap, width, height);
            } else if (width > 0 && height > 0) {
                bitmap = coverSize(bitmap, width, height);
            }
            boolean asBitmap = Bitmap.class.equals(transcodeClass) || Bitmap.class.equals(decodeClass);
            resource = asBitmap ? bitmap : new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e) {
            Log.w(TAG, "load failed: " + model, e);
            error = e;
        }
        final Object result = resource;
        final Exception failure = error;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (failure != null) {
                    if (listener == null || !listener.onLoadFailed(failure)) {
                        target.onLoadFailed(null);
                    }
                } else if (listener == null || !listener.onResourceReady(result)) {
                    target.onResourceReady(result, null);
                }
            }
        });
    }

    private Bitmap decode(int width, int height) throws IOException {
        if (model instanceof byte[]) {
            byte[] bytes = (byte[]) model;
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize(bounds, width, height);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        }
        if (model == null) {
            return null;
        }
        String text = model.toString();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = open(text)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        Bitmap bitmap = null;
        if (bounds.outWidth > 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize(bounds, width, height);
            try (InputStream in = open(text)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
        }
        if (bitmap == null) {
            bitmap = videoFrame(text);
        }
        return bitmap;
    }

    private InputStream open(String text) throws FileNotFoundException {
        Uri uri = Uri.parse(text);
        if (uri.getScheme() == null) {
            return new FileInputStream(text);
        }
        return context.getContentResolver().openInputStream(uri);
    }

    private Bitmap videoFrame(String text) {
        Object frame = getOption(VideoDecoder.TARGET_FRAME);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            Uri uri = Uri.parse(text);
            if (uri.getScheme() == null) {
                retriever.setDataSource(text);
            } else {
                retriever.setDataSource(context, uri);
            }
            long time = frame instanceof Long ? (Long) frame : 0L;
            return retriever.getFrameAtTime(time);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
                // nothing to free
            }
        }
    }

    /** Scales a larger bitmap down until it just covers width x height, keeping its shape. */
    private static Bitmap coverSize(Bitmap bitmap, int width, int height) {
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }

    private static int sampleSize(BitmapFactory.Options bounds, int width, int height) {
        int sample = 1;
        if (width > 0 && height > 0) {
            while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        return sample;
    }
}
