// Stand-in for the androidx startup failure exception.
package androidx.fragment.app;

public class c_2 extends RuntimeException {
    public c_2(Throwable cause) {
        super(cause);
    }
}
