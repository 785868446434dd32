// Stand-in for the image loader's (Glide) Executors: `a` is the main-thread executor.
package t1;

public class h_2 {
    public static final g_2 a = new g_2();
}
