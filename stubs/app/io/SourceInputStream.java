// Stand-in for the I/O library's (Okio) BufferedSource and its inputStream() view.
package app.io;

import java.io.FilterInputStream;
import java.io.InputStream;

public class SourceInputStream extends FilterInputStream {
    public SourceInputStream(InputStream in) {
        super(in);
    }

    public SourceInputStream inputStream() {
        return this;
    }
}
