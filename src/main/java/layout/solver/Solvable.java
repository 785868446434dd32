package layout.solver;

import java.util.ArrayList;

import layout.state.SolverState;

/** Something that adds its widgets to a dependency group. */
public interface Solvable {
    void solve(int orientation, SolverState solverState, ArrayList groups);
}
