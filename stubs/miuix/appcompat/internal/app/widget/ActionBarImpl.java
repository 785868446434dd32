// Stand-in for the miuix action bar implementation: barView is the title bar view, secondBarView an
// optional second expandable view (none here), containerView the container view; barHeight,
// visibleBarHeight, shownBarHeight and baseHeight are the height figures the dialog code keeps on it.
package miuix.appcompat.internal.app.widget;

import android.view.View;

public class ActionBarImpl extends miuix.appcompat.app.ActionBar {
    public final ExpandableBarView barView;
    public ExpandableBarView secondBarView;
    public View containerView;
    public int barHeight;
    public int visibleBarHeight;
    public int shownBarHeight;
    public float baseHeight;

    public ActionBarImpl(ExpandableBarView barView) {
        this.barView = barView;
        this.containerView = barView;
    }

    /** Gives the second view the expand state of the first. */
    public void syncExpandState(ExpandableBarView first, ExpandableBarView second) {
        if (first != null && second != null) {
            second.setExpandState(first.expandState);
        }
    }
}
