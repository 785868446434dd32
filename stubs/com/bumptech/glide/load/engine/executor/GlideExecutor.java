// Stand-in for the image loader's (Glide) GlideExecutor (type only: the code casts to it and runs nothing on it).
package com.bumptech.glide.load.engine.executor;

public class GlideExecutor {
}
