package app.cache;

import com.bumptech.glide.util.pool.FactoryPools;
import com.bumptech.glide.util.pool.StateVerifier;

import java.security.MessageDigest;

/**
 * Each instance gets its own StateVerifier and keeps the digest it was given.
 */
public final class DigestHasher implements FactoryPools.Poolable {
    public final StateVerifier stateVerifier;
    public final MessageDigest digest;

    public DigestHasher(MessageDigest messageDigest) {
        this.stateVerifier = new StateVerifier();
        this.digest = messageDigest;
    }

    @Override
    public final StateVerifier getVerifier() {
        return this.stateVerifier;
    }
}
