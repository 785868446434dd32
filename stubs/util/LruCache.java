package util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the image loader's (Glide) LruCache: items weigh getSize each; the least recently
 * used ones are evicted (reported to onItemEvicted) once the total exceeds the maximum.
 */
public class LruCache {
    private final LinkedHashMap<Object, Object> cache = new LinkedHashMap<>(100, 0.75f, true);
    private final long maxSize;
    private long currentSize;

    public LruCache(long maxSize) {
        this.maxSize = maxSize;
    }

    public int getSize(Object item) {
        return 1;
    }

    public void onItemEvicted(Object key, Object item) {
    }

    public synchronized Object get(Object key) {
        return cache.get(key);
    }

    public synchronized Object put(Object key, Object item) {
        int itemSize = getSize(item);
        if (itemSize >= maxSize) {
            onItemEvicted(key, item);
            return null;
        }
        currentSize += itemSize;
        Object old = cache.put(key, item);
        if (old != null) {
            currentSize -= getSize(old);
            if (!old.equals(item)) {
                onItemEvicted(key, old);
            }
        }
        trimToSize(maxSize);
        return old;
    }

    public synchronized Object remove(Object key) {
        Object value = cache.remove(key);
        if (value != null) {
            currentSize -= getSize(value);
        }
        return value;
    }

    public synchronized void trimToSize(long size) {
        Iterator<Map.Entry<Object, Object>> it = cache.entrySet().iterator();
        while (currentSize > size && it.hasNext()) {
            Map.Entry<Object, Object> last = it.next();
            it.remove();
            currentSize -= getSize(last.getValue());
            onItemEvicted(last.getKey(), last.getValue());
        }
    }
}
