// Stand-in for the disk cache's (DiskLruCache) StrictLineReader buffer: a line's bytes, decoded without a trailing '\r'.
package app.cache.disk;

import java.io.ByteArrayOutputStream;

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
