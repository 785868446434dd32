package transcode;

import android.content.res.Resources;

import com.bumptech.glide.load.engine.Resource;

/** A bitmap resource handed on as a drawable of the given resources. */
public final class DrawableResource implements Resource {
    public DrawableResource(Resources resources, Resource bitmapResource) {
    }
}
