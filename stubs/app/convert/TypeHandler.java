// Stand-in for the image loader's (Glide) Encoder as the encoder registry stores it (type only).
package app.convert;

public interface TypeHandler {
}
