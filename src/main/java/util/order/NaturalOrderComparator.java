/*
 * Compares two Comparable values in their natural order through one shared instance, and returns
 * ReverseOrderComparator as its reversed form.
 */
package util.order;

import app.sync.AtomicHelper;

import java.util.Comparator;

public final class NaturalOrderComparator implements Comparator {
    public static final NaturalOrderComparator instance = new NaturalOrderComparator();

    @Override
    public int compare(Object a, Object b) {
        // Arguments that are not Comparable fail this cast with a ClassCastException.
        Comparable ab = (Comparable) a;
        Comparable bb = (Comparable) b;
        AtomicHelper.checkParameterNotNull(ab, "a");
        AtomicHelper.checkParameterNotNull(bb, "b");
        return ab.compareTo(bb);
    }

    @Override
    public Comparator reversed() {
        return ReverseOrderComparator.instance;
    }
}
