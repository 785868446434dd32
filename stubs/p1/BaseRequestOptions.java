// Stand-in for the image loader's (Glide) BaseRequestOptions: the options a load carries
// (options map, placeholder, target size, transformation, decoded class). p1.a_2 is the same class
// under its other name.
package p1;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Option;

import java.util.HashMap;
import java.util.Map;

public class BaseRequestOptions implements Cloneable {
    public boolean isLocked;
    public boolean isAutoCloneEnabled;
    public Map<Option<?>, Object> options = new HashMap<>();
    public Drawable placeholder;
    public int overrideWidth = -1;
    public int overrideHeight = -1;
    public boolean skipMemoryCache;
    public Object diskCacheStrategy;
    public k1.i_2 transformation;
    public Class<?> decodeClass;

    public BaseRequestOptions set(Option<?> option, Object value) {
        options.put(option, value);
        return this;
    }

    public Object getOption(Option<?> option) {
        return options.get(option);
    }

    /** Copies every option the other object set into this one. */
    public void applyFrom(BaseRequestOptions other) {
        if (other == null) {
            return;
        }
        options.putAll(other.options);
        if (other.placeholder != null) {
            placeholder = other.placeholder;
        }
        if (other.overrideWidth > 0 && other.overrideHeight > 0) {
            overrideWidth = other.overrideWidth;
            overrideHeight = other.overrideHeight;
        }
        if (other.transformation != null) {
            transformation = other.transformation;
        }
        if (other.diskCacheStrategy != null) {
            diskCacheStrategy = other.diskCacheStrategy;
        }
        if (other.decodeClass != null) {
            decodeClass = other.decodeClass;
        }
        skipMemoryCache |= other.skipMemoryCache;
    }

    @Override
    public BaseRequestOptions clone() {
        try {
            BaseRequestOptions copy = (BaseRequestOptions) super.clone();
            copy.options = new HashMap<>(options);
            copy.isLocked = false;
            copy.isAutoCloneEnabled = false;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
