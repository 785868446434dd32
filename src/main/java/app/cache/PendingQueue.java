package app.cache;

import java.util.ArrayDeque;

import util.PhraseDismissListener;

public final class PendingQueue {
    public final ArrayDeque queue;

    public PendingQueue(int i) {
        // Passing 1 makes a queue with initial capacity 0; any other value uses the default
        // capacity.
        if (i != 1) {
            this.queue = new ArrayDeque();
            return;
        }
        char[] chars = PhraseDismissListener.CHAR_TABLE;
        this.queue = new ArrayDeque(0);
    }
}
