// Stand-in for the image loader's (Glide) LoadPath, made from its classes, decode paths and pool (not read back).
package app.schema;

import java.util.List;

public class SchemaRegistry {
    public SchemaRegistry(Class dataClass, Class resourceClass, Class transcodeClass, List decodePaths,
            Object listPool) {
    }
}
