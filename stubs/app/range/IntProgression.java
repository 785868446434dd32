// Stand-in for the Kotlin standard library's IntProgression: first c, last d, step e.
package app.range;

public class IntProgression {
    public final int c;
    public final int d;
    public final int e;

    public IntProgression(int first, int last, int step) {
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        this.c = first;
        this.d = last;
        this.e = step;
    }
}
