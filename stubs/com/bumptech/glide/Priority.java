// Stand-in for the image loader's (Glide) Priority of a load.
package com.bumptech.glide;

public enum Priority {
}
