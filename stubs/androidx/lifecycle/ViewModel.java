// Stand-in for the androidx ViewModel base; onCleared() is the clear hook.
package androidx.lifecycle;

public abstract class ViewModel {
    protected void onCleared() {
    }
}
