// Stand-in for the image loader's (Glide) ContentLengthInputStream: the response stream and its length (not used).
package com.bumptech.glide.util;

import java.io.FilterInputStream;
import java.io.InputStream;

public class ContentLengthInputStream extends FilterInputStream {
    public ContentLengthInputStream(InputStream in, long contentLength) {
        super(in);
    }
}
