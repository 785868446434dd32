// Stand-in for the image loader's (Glide) EngineResource: its ResourceListener (type only).
package com.bumptech.glide.load.engine;

public final class EngineResource {
    public interface ResourceListener {
    }
}
