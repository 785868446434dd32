// Stand-in for the image loader's (Glide) DiskCacheStrategy. The stand-in keeps no disk cache, so a
// strategy is only its name.
package d1;

public class o_2 {
    public final String name;

    public o_2(String name) {
        this.name = name;
    }
}
