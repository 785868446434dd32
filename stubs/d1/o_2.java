// Stand-in for the image loader's (Glide) DiskCacheStrategy (the stand-in keeps no disk cache).
package d1;

public class o_2 {
}
