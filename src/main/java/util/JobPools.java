package util;

import app.pool.ObjectPool;
import factory.InstanceFactory;

/** Pools of the image loader's jobs. */
public final class JobPools {
    /** A thread-safe pool of up to maxSize jobs that makes a new job through factory when empty. */
    public static ObjectPool newPool(int maxSize, InstanceFactory factory) {
        return new ObjectPool(maxSize, 1) {
            @Override
            public synchronized Object acquire() {
                Object job = super.acquire();
                return job != null ? job : factory.createDelegateObject();
            }

            @Override
            public synchronized boolean release(Object job) {
                return super.release(job);
            }
        };
    }
}
