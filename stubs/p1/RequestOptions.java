// Stand-in for the image loader's (Glide) RequestOptions (same class as p1.g_2).
package p1;

public class RequestOptions extends g_2 {
}
