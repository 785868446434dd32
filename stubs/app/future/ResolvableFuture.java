// Stand-in for androidx.concurrent's AbstractResolvableFuture state: value, listener and waiter stacks, set atomically.
package app.future;

public class ResolvableFuture {
    public volatile Object value;
    public volatile Listener listeners;
    public volatile Waiter waiters;
}
