// Stand-in for the image loader's (Glide) EngineJobListener (type only).
package com.bumptech.glide.load.engine;

public interface EngineJobListener {
}
