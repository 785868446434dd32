/*
 * Orders two Comparable values from largest to smallest, and returns the natural-order singleton
 * as its reversed form.
 */
package util.order;

import app.sync.AtomicHelper;

import java.util.Comparator;

public final class ReverseOrderComparator implements Comparator {
    public static final ReverseOrderComparator instance = new ReverseOrderComparator();

    @Override
    public int compare(Object a, Object b) {
        Comparable ba = (Comparable) a;
        Comparable bb = (Comparable) b;
        AtomicHelper.checkParameterNotNull(ba, "a");
        AtomicHelper.checkParameterNotNull(bb, "b");
        // The receiver is swapped, so 3 and 5 give 5.compareTo(3), a positive result, and 3 sorts
        // after 5.
        return bb.compareTo(ba);
    }

    @Override
    public Comparator reversed() {
        return NaturalOrderComparator.instance;
    }
}
