package cache;

/** A pool of up to maxSize released resources of its owner (nothing here releases one into it). */
public final class ResourcePool {
    public ResourcePool(int maxSize, Object owner) {
    }
}
