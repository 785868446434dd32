// Stand-in for the miuix ActionBar implementation (R8 name p_2): k is the title bar view, l an optional
// second expandable view (none here), j the container view; I, J, H and K are the height figures the
// dialog code keeps on it.
package miuix.appcompat.internal.app.widget;

import android.view.View;

public class p_2 extends miuix.appcompat.app.c_2 {
    public final b_2 k;
    public b_2 l;
    public View j;
    public int I;
    public int J;
    public int H;
    public float K;

    public p_2(b_2 barView) {
        this.k = barView;
        this.j = barView;
    }

    /** Gives the second view the expand state of the first. */
    public void D(b_2 first, b_2 second) {
        if (first != null && second != null) {
            second.setExpandState(first.expandState);
        }
    }
}
