// Stand-in for the image loader's (Glide) StateVerifier that each pooled digest holder carries.
package com.bumptech.glide.util.pool;

public class StateVerifier {
}
