package app.future;

import java.util.concurrent.Executor;

/**
 * Stand-in for androidx.concurrent's AbstractResolvableFuture.Listener: one listener in the
 * stack; TOMBSTONE marks a stack that is done.
 */
public final class Listener {
    public static final Listener TOMBSTONE = new Listener(null, null);

    public final Runnable task;
    public final Executor executor;
    public Listener next;

    public Listener(Runnable task, Executor executor) {
        this.task = task;
        this.executor = executor;
    }
}
