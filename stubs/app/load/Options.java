// Stand-in for the image loader's (Glide) Options of a load (no option is read here).
package app.load;

public class Options {
}
