package layout.solver;

/** A guideline widget: solved again in the other orientation through solvable. */
public class Guideline extends ConstraintWidget {
    public int orientation;
    public Solvable solvable;
}
