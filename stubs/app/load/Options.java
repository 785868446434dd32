package app.load;

/**
 * Stand-in for the image loader's (Glide) Options of a load (no option is read here).
 */
public class Options {
}
