package cache;

import java.util.ArrayDeque;

/** Keeps up to maxSize released resources of its owner for reuse. */
public final class ResourcePool {
    public final int maxSize;
    public final Object owner;
    public final ArrayDeque<Object> free = new ArrayDeque<>();

    public ResourcePool(int maxSize, Object owner) {
        this.maxSize = maxSize;
        this.owner = owner;
    }
}
