// Stand-in for androidx.concurrent's AbstractResolvableFuture.Listener: TOMBSTONE marks a listener stack that is done.
package app.future;

public final class Listener {
    public static final Listener TOMBSTONE = new Listener();
}
