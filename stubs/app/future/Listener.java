package app.future;

/**
 * Stand-in for androidx.concurrent's AbstractResolvableFuture.Listener: the listener stack's
 * entries; TOMBSTONE marks a stack that is done.
 */
public final class Listener {
    public static final Listener TOMBSTONE = new Listener();
}
