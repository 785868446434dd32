package hash;

/**
 * Stand-in for the image loader's (Glide) StateVerifier that each pooled digest holder carries.
 */
public class HashBuilder {
    private volatile boolean isReleased;

    public void setRecycled(boolean isRecycled) {
        this.isReleased = isRecycled;
    }

    public void throwIfRecycled() {
        if (isReleased) {
            throw new IllegalStateException("Already released");
        }
    }
}
