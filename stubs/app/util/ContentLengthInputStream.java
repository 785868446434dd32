package app.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the image loader's (Glide) ContentLengthInputStream: a stream that knows its
 * declared length (-1 when unknown) and reports it from available().
 */
public class ContentLengthInputStream extends FilterInputStream {
    public final long contentLength;
    private long readSoFar;

    public ContentLengthInputStream(InputStream in, long contentLength) {
        super(in);
        this.contentLength = contentLength;
    }

    @Override
    public int available() throws IOException {
        if (contentLength < 0) {
            return super.available();
        }
        return (int) Math.max(contentLength - readSoFar, in.available());
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        if (b >= 0) {
            readSoFar++;
        }
        return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        int n = super.read(buffer, offset, count);
        if (n > 0) {
            readSoFar += n;
        }
        return n;
    }
}
