package keys;

import java.util.ArrayDeque;

/**
 * Stand-in for the image loader's (Glide) ModelCache.ModelKey: keys are reused through one shared
 * queue.
 */
public class PooledKey {
    public static final ArrayDeque POOL = new ArrayDeque(0);
}
