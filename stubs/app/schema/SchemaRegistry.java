package app.schema;

import java.util.List;

/**
 * Stand-in for the image loader's (Glide) LoadPath, made from the data, resource and transcode
 * classes, the decode paths and the list pool (nothing here reads them back).
 */
public class SchemaRegistry {
    public SchemaRegistry(Class dataClass, Class resourceClass, Class transcodeClass, List decodePaths,
            Object listPool) {
    }
}
