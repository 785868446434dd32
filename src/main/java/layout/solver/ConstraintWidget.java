package layout.solver;

/**
 * A widget of the layout solver: its anchors, its group id per orientation (-1: none yet), its
 * visibility (8: gone) and a debug name.
 */
public class ConstraintWidget {
    public String debugName;
    public int visibility;
    public int horizontalGroupId = -1;
    public int verticalGroupId = -1;
    public final LayoutAnchor leftAnchor = new LayoutAnchor(this, 2);
    public final LayoutAnchor topAnchor = new LayoutAnchor(this, 3);
    public final LayoutAnchor rightAnchor = new LayoutAnchor(this, 4);
    public final LayoutAnchor bottomAnchor = new LayoutAnchor(this, 5);
    public final LayoutAnchor baselineAnchor = new LayoutAnchor(this, 6);
    public final LayoutAnchor centerAnchor = new LayoutAnchor(this, 7);
}
