// Stand-in for the disk cache's (DiskLruCache) Util: the journal charset.
package app.cache.disk;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class CacheUtil {
    public static final Charset CHARSET = StandardCharsets.US_ASCII;

}
