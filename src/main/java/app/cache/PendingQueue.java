/*
 * Holds an ArrayDeque: argument 1 gives an initial capacity of zero, and any other value gives the
 * default capacity.
 */
package app.cache;

import com.bumptech.glide.util.Util;

import java.util.ArrayDeque;

public final class PendingQueue {
    public final ArrayDeque queue;

    public PendingQueue(int i) {
        if (i != 1) {
            this.queue = new ArrayDeque();
            return;
        }
        char[] chars = Util.HEX_CHAR_ARRAY;
        this.queue = new ArrayDeque(0);
    }
}
