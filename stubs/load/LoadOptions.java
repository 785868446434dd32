package load;

/**
 * Stand-in for the image loader's (Glide) Options as the encoders and transcoders take them (no
 * option is read here).
 */
public class LoadOptions {
}
