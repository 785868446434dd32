package app.util;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * Stand-in for the image loader's (Glide) ContentLengthInputStream: the response stream handed on
 * with its declared length (nothing here reads the stream, so the length is not used).
 */
public class ContentLengthInputStream extends FilterInputStream {
    public ContentLengthInputStream(InputStream in, long contentLength) {
        super(in);
    }
}
