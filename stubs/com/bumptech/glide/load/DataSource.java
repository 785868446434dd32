// Stand-in for the image loader's (Glide) DataSource: where loaded data came from.
package com.bumptech.glide.load;

public enum DataSource {
    LOCAL,
    REMOTE
}
