/*
 * Backs the ResolvableFuture's atomic operations with plain field writes, and does each
 * compare-and-set by locking the future itself, so every update through this class is serialized
 * on that future's monitor.
 */
package app.sync;

import android.util.Log;

import app.future.Listener;
import app.future.ResolvableFuture;
import app.future.Waiter;

public final class ReflectiveFieldUpdater extends AtomicHelper {
    /**
     * Empty here.
     */
    @Override
    public void T() {
    }

    @Override
    public void putNext(Waiter node, Waiter value) {
        // Unsynchronized write, so visibility to other threads depends on a later synchronized
        // compare-and-set.
        node.next = value;
    }

    @Override
    public void putThread(Waiter node, Thread value) {
        node.thread = value;
    }

    /**
     * Empty here.
     */
    @Override
    public void Y() {
    }

    @Override
    public void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public boolean casListeners(ResolvableFuture state, Listener expect) {
        // The new value is always the TOMBSTONE marker, so this swap succeeds at most once per
        // future: a second call finds the marker instead of the expected listener.
        Listener tombstone = Listener.TOMBSTONE;
        synchronized (state) {
            // Comparison is by reference, not equals, which is the same rule casValue and
            // casWaiters use.
            if (state.listeners != expect) {
                return false;
            }
            state.listeners = tombstone;
            return true;
        }
    }

    @Override
    public boolean casValue(ResolvableFuture state, Object expect, Object value) {
        synchronized (state) {
            if (state.value != expect) {
                return false;
            }
            state.value = value;
            return true;
        }
    }

    @Override
    public boolean casWaiters(ResolvableFuture state, Waiter expect, Waiter value) {
        synchronized (state) {
            if (state.waiters != expect) {
                return false;
            }
            state.waiters = value;
            return true;
        }
    }
}
