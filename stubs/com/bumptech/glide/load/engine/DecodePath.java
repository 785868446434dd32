// Stand-in for the image loader's (Glide) DecodePath, made from its classes, decoders, transcoder and pool (not read back).
package com.bumptech.glide.load.engine;

import java.util.List;

public class DecodePath {
    public DecodePath(Class dataClass, Class resourceClass, Class transcodeClass, List decoders, Object transcoder,
            Object listPool) {
    }
}
