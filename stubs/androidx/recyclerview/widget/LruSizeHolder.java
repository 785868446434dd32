// Stand-in for an LRU size holder of the RecyclerView library (only reached from cache code the app
// never runs): maxSize is the maximum size, map the backing map.
package androidx.recyclerview.widget;

import app.cache2.LruMap;

public class LruSizeHolder {
    public int maxSize;
    public LruMap map;
}
