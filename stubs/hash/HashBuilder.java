// Stand-in for the image loader's (Glide) StateVerifier that each pooled digest holder carries.
package hash;

public class HashBuilder {
}
