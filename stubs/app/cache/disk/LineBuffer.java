package app.cache.disk;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the disk cache's (DiskLruCache) StrictLineReader line buffer: collects a line's
 * bytes and decodes them in the reader's charset, without a trailing '\r'.
 */
public class LineBuffer extends ByteArrayOutputStream {
    public final LineReader reader;

    public LineBuffer(LineReader reader, int size) {
        super(size);
        this.reader = reader;
    }

    @Override
    public String toString() {
        int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
        return new String(buf, 0, length, reader.charset);
    }
}
