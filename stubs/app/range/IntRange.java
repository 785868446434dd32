// Stand-in for the Kotlin standard library's IntRange (step 1); f is the empty range.
package app.range;

public class IntRange extends IntProgression {
    public static final IntRange f = new IntRange(1, 0, 1);

    public IntRange(int first, int last, int step) {
        super(first, last, step);
    }
}
