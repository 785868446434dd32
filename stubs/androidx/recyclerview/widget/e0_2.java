// Stand-in for an LRU size holder under the R8 name e0_2 (only reached from cache code the app never
// runs): c is the maximum size, d_3 the backing map.
package androidx.recyclerview.widget;

import app.cache2.LruMap;

public class e0_2 {
    public int c;
    public LruMap d_3;
}
