// Stand-in for the miuix dialog show-animation listener interface (R8 name o_2).
package miuix.appcompat.app;

public interface o_2 {
    void onShowAnimComplete();

    void onShowAnimStart();
}
