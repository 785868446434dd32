package app.future;

/**
 * Stand-in for androidx.concurrent's AbstractResolvableFuture state: its value, listener stack
 * and waiter stack, changed only through the atomic helper.
 */
public class ResolvableFuture {
    public volatile Object value;
    public volatile Listener listeners;
    public volatile Waiter waiters;
}
