/*
 * Reuses AppKeyCallback binders across requests through a lock-free queue. obtain builds a new
 * callback, attached under its interface descriptor and given a fresh latch, only when the queue
 * is empty. recycle expects a callback whose latch has already been reset.
 */
package e2ee.appkey;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;

public abstract class CallbackPool {
    public static final ConcurrentLinkedQueue<AppKeyCallback> pool =
            new ConcurrentLinkedQueue<>();

    public static AppKeyCallback obtain() {
        AppKeyCallback callback = pool.poll();
        if (callback == null) {
            callback = new AppKeyCallback();
            callback.attachInterface(callback, "com.xiaomi.e2ee.appkey.IGetAppKeyCallback");
            callback.latch = new CountDownLatch(1);
        }
        return callback;
    }

    public static void recycle(AppKeyCallback callback) {
        pool.offer(callback);
    }
}
