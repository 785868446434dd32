package load;

import java.io.File;

/**
 * Stand-in for the image loader's (Glide) Encoder: writes data to a file.
 */
public interface DataEncoder {
    boolean encodeStream(Object data, File file, LoadOptions options);
}
