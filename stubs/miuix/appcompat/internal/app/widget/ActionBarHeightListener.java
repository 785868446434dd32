// Stand-in for the miuix action bar height listener interface.
package miuix.appcompat.internal.app.widget;

public interface ActionBarHeightListener {
    void onHeightChanged(int barHeight, int visibleBarHeight);
}
