package app.cache;

import java.security.MessageDigest;

import hash.HashBuilder;
import hash.Hasher;

/**
 * Each instance gets its own HashBuilder and keeps the digest it was given.
 */
public final class DigestHasher implements Hasher {
    public final HashBuilder builder;
    public final MessageDigest digest;

    public DigestHasher(MessageDigest messageDigest) {
        this.builder = new HashBuilder();
        this.digest = messageDigest;
    }

    @Override
    public final HashBuilder getHashBuilder() {
        return this.builder;
    }
}
