// Stand-in for a shrinker-merged HTTP client and image loader helper: an API-level check and a no-op disk cache.
package app.common;

import android.os.Build;

import app.cache.CacheFileResolver;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ValueFactory implements CacheFileResolver {
    public final int kind;

    public ValueFactory(int kind) {
        this(kind, 0);
    }

    public ValueFactory(int kind, int minor) {
        this.kind = kind;
    }

    /** True when the platform API level is at least this version. */
    public boolean isSupported() {
        return Build.VERSION.SDK_INT >= this.kind;
    }

    /** ALPN names of the given protocols; HTTP/1.0 has no ALPN name and is left out. */
    public static List<String> protocolNames(List protocols) {
        List<String> names = new ArrayList<>();
        for (Object protocol : protocols) {
            String name = String.valueOf(protocol);
            if (!"http/1.0".equals(name)) {
                names.add(name);
            }
        }
        return names;
    }

    @Override
    public File getCacheFile(Key cacheKey) {
        return null;
    }

    @Override
    public void writeResource(Key cacheKey, Resource resource) {
    }
}
