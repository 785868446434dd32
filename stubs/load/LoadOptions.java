// Stand-in for the image loader's (Glide) Options as encoders and transcoders take them (no option is read here).
package load;

public class LoadOptions {
}
