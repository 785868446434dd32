// Stand-in for the image loader's (Glide) MultiModelLoaderFactory (passed to factories; nothing of it is read here).
package com.bumptech.glide.load.model;

public class MultiModelLoaderFactory {
}
