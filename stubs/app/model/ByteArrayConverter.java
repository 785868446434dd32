// Stand-in for the image loader's (Glide) ByteArrayLoader.Converter: bytes to the data type.
package app.model;

public interface ByteArrayConverter {
    Object convert(byte[] bytes);

    Class getDataClass();
}
