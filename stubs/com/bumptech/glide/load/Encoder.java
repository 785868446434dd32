// Stand-in for the image loader's (Glide) Encoder: writes data to a file (the encoder registry stores it too).
package com.bumptech.glide.load;

import java.io.File;

public interface Encoder {
    boolean encode(Object data, File file, Options options);
}
