// Stand-in for the miuix action bar height listener interface (R8 name k_2).
package miuix.appcompat.internal.app.widget;

public interface k_2 {
    void a(int height, int visibleHeight);
}
