/*
 * Single shared instance holding a HashMap and a ResourcePool that is constructed with 10 and with
 * this holder.
 */
package ui.view;

import java.util.HashMap;

import cache.ResourcePool;

public final class ResourceCacheHolder {
    public static final ResourceCacheHolder INSTANCE = new ResourceCacheHolder();

    public final HashMap cache = new HashMap();
    public final ResourcePool pool = new ResourcePool(10, this);
}
