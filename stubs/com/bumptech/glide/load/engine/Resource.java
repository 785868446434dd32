// Stand-in for the image loader's (Glide) Resource: a loaded value held by the caches.
package com.bumptech.glide.load.engine;

public interface Resource {
}
