// Stand-in for the image loader's (Glide) BaseRequestOptions under its short name: `c` holds the
// flags of the options set (same bits as the loader), `v`/`x` are isLocked/isAutoCloneEnabled.
package p1;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Option;

public class a_2 extends BaseRequestOptions {
    public static final int DISK_CACHE_STRATEGY = 4;
    public static final int PLACEHOLDER = 16;
    public static final int SKIP_MEMORY_CACHE = 256;
    public static final int OVERRIDE = 512;
    public static final int TRANSFORMATION = 2048;

    public int c;
    public boolean v;
    public boolean x;

    public static boolean f(int flags, int flag) {
        return (flags & flag) != 0;
    }

    public a_2 d(d1.o_2 strategy) {
        diskCacheStrategy = strategy;
        c |= DISK_CACHE_STRATEGY;
        return this;
    }

    public a_2 m(boolean skip) {
        skipMemoryCache = skip;
        c |= SKIP_MEMORY_CACHE;
        return this;
    }

    public a_2 k(Option<?> option, Object value) {
        set(option, value);
        return this;
    }

    public a_2 p(k1.i_2 transform) {
        transformation = transform;
        c |= TRANSFORMATION;
        return this;
    }

    public a_2 h(Drawable drawable) {
        placeholder = drawable;
        c |= PLACEHOLDER;
        return this;
    }

    public a_2 g(int width, int height) {
        overrideWidth = width;
        overrideHeight = height;
        c |= OVERRIDE;
        return this;
    }

    @Override
    public void applyFrom(BaseRequestOptions other) {
        super.applyFrom(other);
        if (other instanceof a_2) {
            c |= ((a_2) other).c;
        }
    }

    @Override
    public a_2 clone() {
        a_2 copy = (a_2) super.clone();
        copy.v = false;
        copy.x = false;
        return copy;
    }
}
