// Stand-in for the image loader's (Glide) FactoryPools.Poolable: a pooled object with its state verifier.
package hash;

public interface Hasher {
    HashBuilder getHashBuilder();
}
