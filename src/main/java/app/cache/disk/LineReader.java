/*
 * Reads lines from a file stream through an 8192-byte buffer and decodes each line with a charset
 * that must equal CacheUtil.CHARSET. readLine first scans the buffered bytes between pos and end
 * for a newline and returns that slice directly. When no newline is found, it copies the remainder
 * into a LineBuffer and keeps refilling until one appears. The input stream serves as the lock for
 * both readLine and close, and a null buffer marks the reader as closed.
 */
package app.cache.disk;

import java.io.Closeable;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public final class LineReader implements Closeable {
    /**
     * Set to null by close; readLine checks this to reject further reads.
     */
    public byte[] buffer;
    public int end;
    public final InputStream inputStream;
    public final Charset charset;
    /**
     * Unread bytes lie in buffer[pos, end); pos equal to end means the buffer is drained.
     */
    public int pos;

    public LineReader(FileInputStream inputStream, Charset charset) {
        if (charset == null) {
            // Throwing null raises a NullPointerException.
            throw null;
        }

        if (!charset.equals(CacheUtil.CHARSET)) {
            throw new IllegalArgumentException("Unsupported encoding");
        }
        this.inputStream = inputStream;
        this.charset = charset;
        this.buffer = new byte[8192];
    }

    @Override
    public void close() throws IOException {
        synchronized (this.inputStream) {
            // A second close does nothing because the buffer is already null.
            if (this.buffer != null) {
                this.buffer = null;
                this.inputStream.close();
            }

        }
    }

    public String readLine() throws IOException {
        synchronized (this.inputStream) {
            if (this.buffer == null) {
                throw new IOException("LineReader is closed");
            }

            if (this.pos >= this.end) {
                this.fillBuf();
            }

            int p;
            for (p = this.pos; p != this.end; ++p) {
                if (this.buffer[p] == '\n') {
                    int start = this.pos;
                    // A trailing carriage return is dropped, so "ab\r\n" yields "ab"; the p !=
                    // start test keeps the check from looking at a byte before the line's first
                    // byte.
                    int end = p != start && this.buffer[p - 1] == '\r' ? p - 1 : p;
                    String res = new String(this.buffer, start, end - start, this.charset.name());
                    // The next call resumes just after the newline.
                    this.pos = p + 1;
                    return res;
                }
            }

            // Sized for the leftover bytes plus 80 more, to leave room for the rest of the line.
            LineBuffer out = new LineBuffer(this, this.end - this.pos + 80);

            while (true) {
                out.write(this.buffer, this.pos, this.end - this.pos);
                this.end = -1;
                this.fillBuf();

                for (p = this.pos; p != this.end; ++p) {
                    if (this.buffer[p] == '\n') {
                        // The write is skipped when the newline is the first byte of the refilled
                        // buffer.
                        if (p != this.pos) {
                            out.write(this.buffer, this.pos, p - this.pos);
                        }

                        this.pos = p + 1;
                        return out.toString();
                    }
                }
            }
        }
    }

    private void fillBuf() throws IOException {
        // Reads up to a full buffer starting at offset 0, so whatever was already consumed is
        // overwritten.
        int result = this.inputStream.read(this.buffer, 0, this.buffer.length);
        if (result == -1) {
            // End of stream surfaces as EOFException rather than a null line, so callers must
            // catch it.
            throw new EOFException();
        } else {
            this.pos = 0;
            this.end = result;
        }
    }
}
