package app.schema;

import java.util.List;

/**
 * Stand-in for the image loader's (Glide) DecodePath: data, resource and transcode classes, the
 * decoders, the transcoder and the list pool.
 */
public class SchemaEntry {
    public final Class dataClass;
    public final Class resourceClass;
    public final Class transcodeClass;
    public final List decoders;
    public final Object transcoder;
    public final Object listPool;

    public SchemaEntry(Class dataClass, Class resourceClass, Class transcodeClass, List decoders, Object transcoder,
            Object listPool) {
        this.dataClass = dataClass;
        this.resourceClass = resourceClass;
        this.transcodeClass = transcodeClass;
        this.decoders = decoders;
        this.transcoder = transcoder;
        this.listPool = listPool;
    }
}
