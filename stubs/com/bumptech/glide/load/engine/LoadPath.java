// Stand-in for the image loader's (Glide) LoadPath, made from its classes, decode paths and pool (not read back).
package com.bumptech.glide.load.engine;

import java.util.List;

public class LoadPath {
    public LoadPath(Class dataClass, Class resourceClass, Class transcodeClass, List decodePaths,
            Object listPool) {
    }
}
