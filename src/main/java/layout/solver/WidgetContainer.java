package layout.solver;

import java.util.ArrayList;

import app.sync2.SyncUtils;
import state.SolverState;

public abstract class WidgetContainer extends LayoutWidget implements Solvable {
    public LayoutWidget[] children;
    public int childCount;

    /**
     * Every child is added to solverState.widgets first, so grouping starts only after all
     * children are listed.
     */
    public final void addToSolver(int orientation, SolverState solverState, ArrayList arrayList) {
        for (int i = 0; i < this.childCount; i++) {
            LayoutWidget layoutWidget = this.children[i];
            ArrayList widgets = solverState.widgets;
            // The contains check keeps each child listed once across repeated calls.
            if (!widgets.contains(layoutWidget)) {
                widgets.add(layoutWidget);
            }
        }
        for (int i = 0; i < this.childCount; i++) {
            SyncUtils.findOrCreateGroup(this.children[i], orientation, arrayList, solverState);
        }
    }
}
