package hash;

/**
 * Stand-in for the image loader's (Glide) StateVerifier that each pooled digest holder carries.
 */
public class HashBuilder {
}
