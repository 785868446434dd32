// Stand-in for the image loader's (Glide) FileLoader.FileOpener: opens a file as the data type.
package app.model;

import java.io.File;
import java.io.IOException;

public interface FileOpener {
    Object open(File file) throws IOException;

    void close(Object data) throws IOException;

    Class getDataClass();
}
