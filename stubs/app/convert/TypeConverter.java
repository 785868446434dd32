// Stand-in for the image loader's (Glide) ResourceTranscoder as the transcoder registry stores it (type only).
package app.convert;

public interface TypeConverter {
}
