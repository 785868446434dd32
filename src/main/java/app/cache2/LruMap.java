package app.cache2;

import androidx.recyclerview.widget.LruSizeHolder;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LruMap extends LinkedHashMap {
    public final LruSizeHolder config;

    public LruMap(LruSizeHolder config, int capacity) {
        // Access order (true) makes reads refresh recency, so the eldest entry is the least
        // recently used.
        super(capacity, 0.75f, true);
        this.config = config;
    }

    @Override
    public boolean removeEldestEntry(Map.Entry entry) {
        // Evicts only one entry per insertion, once size exceeds config.maxSize.
        return size() > config.maxSize;
    }
}
