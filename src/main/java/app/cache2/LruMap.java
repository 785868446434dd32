package app.cache2;

import androidx.recyclerview.widget.e0_2;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LruMap extends LinkedHashMap {
    public final e0_2 config;

    public LruMap(e0_2 config, int capacity) {
        // Access order (true) makes reads refresh recency, so the eldest entry is the least
        // recently used.
        super(capacity, 0.75f, true);
        this.config = config;
    }

    @Override
    public boolean removeEldestEntry(Map.Entry entry) {
        // Evicts only one entry per insertion, once size exceeds config.c.
        return size() > config.c;
    }
}
