package fontcache;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.LruCache;

import app.popup.CompatHelper;

/** Loads typefaces from font resources and caches them by resource, file and style. */
public final class TypefaceRegistry {
    public static final CompatHelper impl = new CompatHelper(6, 0);
    public static final LruCache<String, Typeface> cache = new LruCache<>(16);

    public static String createKey(Resources resources, int resId, String path, int cookie, int style) {
        return resources.getResourcePackageName(resId) + '-' + path + '-' + cookie + '-' + resId + '-' + style;
    }
}
