// Stand-in for the miuix action bar implementation: k is the title bar view, l an optional
// second expandable view (none here), j the container view; I, J, H and K are the height figures the
// dialog code keeps on it.
package miuix.appcompat.internal.app.widget;

import android.view.View;

public class ActionBarImpl extends miuix.appcompat.app.ActionBar {
    public final ExpandableBarView k;
    public ExpandableBarView l;
    public View j;
    public int I;
    public int J;
    public int H;
    public float K;

    public ActionBarImpl(ExpandableBarView barView) {
        this.k = barView;
        this.j = barView;
    }

    /** Gives the second view the expand state of the first. */
    public void D(ExpandableBarView first, ExpandableBarView second) {
        if (first != null && second != null) {
            second.setExpandState(first.expandState);
        }
    }
}
