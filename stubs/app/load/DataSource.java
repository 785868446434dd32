package app.load;

/**
 * Stand-in for the image loader's (Glide) DataSource: where loaded data came from.
 */
public enum DataSource {
    LOCAL,
    REMOTE,
    DATA_DISK_CACHE,
    RESOURCE_DISK_CACHE,
    MEMORY_CACHE
}
