// Stand-in for an androidx per-key holder base: get(key) gives the value made by create(key) once, then
// refreshes it through refresh(value, key) on later calls.
package androidx.lifecycle;

import java.util.HashMap;

public abstract class PerKeyCache {
    public final HashMap<Object, Object> values;

    public PerKeyCache(int capacity) {
        this.values = new HashMap<>(capacity);
    }

    public abstract Object create(Object key);

    public void refresh(Object value, Object key) {
    }

    public synchronized Object get(Object key) {
        Object value = values.get(key);
        if (value == null) {
            value = create(key);
            values.put(key, value);
        } else {
            refresh(value, key);
        }
        return value;
    }
}
