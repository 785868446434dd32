// Stand-in for the image loader's (Glide) ModelCache.ModelKey: keys are reused through one shared queue.
package keys;

import java.util.ArrayDeque;

public class PooledKey {
    public static final ArrayDeque POOL = new ArrayDeque(0);
}
