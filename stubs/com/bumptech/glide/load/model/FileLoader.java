// Stand-in for the image loader's (Glide) FileLoader: its FileOpener, which opens a file as the data type.
package com.bumptech.glide.load.model;

import java.io.File;
import java.io.IOException;

public final class FileLoader {
    public interface FileOpener {
        Object open(File file) throws IOException;

        void close(Object data) throws IOException;

        Class getDataClass();
    }
}
