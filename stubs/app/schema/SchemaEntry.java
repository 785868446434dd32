package app.schema;

import java.util.List;

/**
 * Stand-in for the image loader's (Glide) DecodePath, made from the data, resource and transcode
 * classes, the decoders, the transcoder and the list pool (nothing here reads them back).
 */
public class SchemaEntry {
    public SchemaEntry(Class dataClass, Class resourceClass, Class transcodeClass, List decoders, Object transcoder,
            Object listPool) {
    }
}
