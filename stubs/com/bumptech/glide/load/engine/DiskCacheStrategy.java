// Stand-in for the image loader's (Glide) DiskCacheStrategy (the stand-in keeps no disk cache): `NONE`.
package com.bumptech.glide.load.engine;

public class DiskCacheStrategy {
    public static final DiskCacheStrategy NONE = new DiskCacheStrategy();
}
