package arraypool;

import java.util.ArrayList;

/** Reuses byte arrays: get gives one of at least size bytes, put takes one back. */
public class ByteArrayPool {
    public final ArrayList<byte[]> arrays = new ArrayList<>();

    public synchronized Object get(int size, Class<?> type) {
        for (int i = 0; i < arrays.size(); i++) {
            if (arrays.get(i).length >= size) {
                return arrays.remove(i);
            }
        }
        return new byte[size];
    }

    public synchronized void put(Object array) {
        arrays.add((byte[]) array);
    }
}
