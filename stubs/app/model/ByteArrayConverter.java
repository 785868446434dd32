package app.model;

/**
 * Stand-in for the image loader's (Glide) ByteArrayLoader.Converter: bytes to the data type.
 */
public interface ByteArrayConverter {
    Object convert(byte[] bytes);

    Class getDataClass();
}
