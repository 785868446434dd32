// Stand-in for the image loader's (Glide) Encoder: writes data to a file.
package load;

import java.io.File;

public interface DataEncoder {
    boolean encodeStream(Object data, File file, LoadOptions options);
}
