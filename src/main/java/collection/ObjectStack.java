package collection;

/** A growable stack of objects: values[0..size). */
public final class ObjectStack {
    public Object[] values = new Object[16];
    public int size;
}
