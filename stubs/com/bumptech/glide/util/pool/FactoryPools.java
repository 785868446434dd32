// Stand-in for the image loader's (Glide) FactoryPools: its Poolable, a pooled object with its state verifier.
package com.bumptech.glide.util.pool;

public final class FactoryPools {
    public interface Poolable {
        StateVerifier getVerifier();
    }
}
