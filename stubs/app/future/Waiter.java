// Stand-in for androidx.concurrent's AbstractResolvableFuture.Waiter: a waiting thread in the stack.
package app.future;

public final class Waiter {
    public volatile Thread thread;
    public volatile Waiter next;
}
