// Stand-in for the image loader's (Glide) DecodePath, made from its classes, decoders, transcoder and pool (not read back).
package app.schema;

import java.util.List;

public class SchemaEntry {
    public SchemaEntry(Class dataClass, Class resourceClass, Class transcodeClass, List decoders, Object transcoder,
            Object listPool) {
    }
}
