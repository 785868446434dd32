package app.schema;

import java.util.List;

/**
 * Stand-in for the image loader's (Glide) LoadPath: data, resource and transcode classes, the
 * decode paths and the list pool.
 */
public class SchemaRegistry {
    public final Class dataClass;
    public final Class resourceClass;
    public final Class transcodeClass;
    public final List decodePaths;
    public final Object listPool;

    public SchemaRegistry(Class dataClass, Class resourceClass, Class transcodeClass, List decodePaths,
            Object listPool) {
        this.dataClass = dataClass;
        this.resourceClass = resourceClass;
        this.transcodeClass = transcodeClass;
        this.decodePaths = decodePaths;
        this.listPool = listPool;
    }
}
