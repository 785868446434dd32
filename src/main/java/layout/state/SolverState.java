package layout.state;

import java.util.ArrayList;

/** A dependency group of layout widgets for one orientation (0 horizontal, 1 vertical). */
public final class SolverState {
    public static int nextId;

    public ArrayList widgets;
    public Object parent;
    public int parentId;
    public int id;
    public int type;

    /** Moves this group's widgets into other and gives them other's id. */
    public void merge(int orientation, SolverState other) {
        for (Object widget : widgets) {
            layout.solver.ConstraintWidget member = (layout.solver.ConstraintWidget) widget;
            if (!other.widgets.contains(member)) {
                other.widgets.add(member);
            }
            if (orientation == 0) {
                member.horizontalGroupId = other.id;
            } else {
                member.verticalGroupId = other.id;
            }
        }
        widgets.clear();
    }
}
