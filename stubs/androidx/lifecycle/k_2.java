// Stand-in for an androidx per-key holder base: c(key) gives the value made by b(key) once, then
// refreshes it through l(value, key) on later calls.
package androidx.lifecycle;

import java.util.HashMap;

public abstract class k_2 {
    public final HashMap<Object, Object> values;

    public k_2(int capacity) {
        this.values = new HashMap<>(capacity);
    }

    public abstract Object b(Object key);

    public void l(Object value, Object key) {
    }

    public synchronized Object c(Object key) {
        Object value = values.get(key);
        if (value == null) {
            value = b(key);
            values.put(key, value);
        } else {
            l(value, key);
        }
        return value;
    }
}
