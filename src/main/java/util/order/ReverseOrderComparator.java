package util.order;

import com.bumptech.glide.d_2;

import java.util.Comparator;

public final class ReverseOrderComparator implements Comparator {
    public static final ReverseOrderComparator instance = new ReverseOrderComparator();

    @Override
    public int compare(Object a, Object b) {
        Comparable ba = (Comparable) a;
        Comparable bb = (Comparable) b;
        d_2.j(ba, "a");
        d_2.j(bb, "b");
        // Arguments are swapped, so larger values sort first.
        return bb.compareTo(ba);
    }

    @Override
    public Comparator reversed() {
        // Reversing twice yields the shared natural-order instance.
        return NaturalOrderComparator.instance;
    }
}
