// Stand-in for the miuix dialog show-animation listener interface.
package miuix.appcompat.app;

public interface DialogShowAnimListener {
    void onShowAnimComplete();

    void onShowAnimStart();
}
