// Stand-in for the image loader's (Glide) ModelCache: its ModelKey, whose keys are reused through one shared queue.
package com.bumptech.glide.load.model;

import java.util.ArrayDeque;

public final class ModelCache {
    public static class ModelKey {
        public static final ArrayDeque KEY_QUEUE = new ArrayDeque(0);
    }
}
