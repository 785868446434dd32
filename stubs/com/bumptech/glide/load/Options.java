// Stand-in for the image loader's (Glide) Options of a load, as loaders, encoders and transcoders take them (no
// option is read here).
package com.bumptech.glide.load;

public class Options {
}
