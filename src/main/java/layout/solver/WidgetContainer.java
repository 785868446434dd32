/*
 * Registers each child in the solver state's widget list and then groups the children. Every child
 * is added, without duplicates, before the first findOrCreateGroup call runs, and only the first
 * childCount array slots are read.
 */
package layout.solver;

import java.util.ArrayList;

import app.sync2.SyncUtils;
import layout.state.SolverState;

public abstract class WidgetContainer extends ConstraintWidget implements Solvable {
    public ConstraintWidget[] children;
    public int childCount;

    public final void solve(int orientation, SolverState solverState, ArrayList groups) {
        for (int i = 0; i < this.childCount; i++) {
            ConstraintWidget layoutWidget = this.children[i];
            ArrayList widgets = solverState.widgets;
            if (!widgets.contains(layoutWidget)) {
                widgets.add(layoutWidget);
            }
        }
        for (int i = 0; i < this.childCount; i++) {
            SyncUtils.findOrCreateGroup(this.children[i], orientation, groups, solverState);
        }
    }
}
