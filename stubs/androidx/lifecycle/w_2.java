// Stand-in for the androidx ViewModel base; a() is the clear hook.
package androidx.lifecycle;

public abstract class w_2 {
    public void a() {
    }
}
