/*
 * Holds four fixed integer ID arrays that callers read as static fields. The class is abstract and
 * declares nothing else, so it is never instantiated and only groups the constants. Each array
 * lists its values in ascending order.
 */
package app.attr.base;

public abstract class AttrIdTable {
    public static final int[] baseAttrs = new int[]{
            16843087, 
            2130968716, 
            2130968951, 
            2130969048, 
            2130969049, 
            2130969050, 
            2130969153
    };
    /**
     * Shares several values with baseAttrs, such as 16843087 and 2130969153, and adds others. An
     * index in one array therefore does not point to the same value in the other.
     */
    public static final int[] extendedAttrs = new int[]{
            16843087, 
            2130968716, 
            2130968951, 
            2130969042, 
            2130969046, 
            2130969047, 
            2130969048, 
            2130969049, 
            2130969051, 
            2130969153
    };
    public static final int[] spacingAttrs = new int[]{
            2130969032, 
            2130969033, 
            2130969034
    };
    public static final int[] layoutAttrs = new int[]{
            16843093, 
            16843097, 
            2130968700, 
            2130968701, 
            2130968822, 
            2130968823, 
            2130968977, 
            2130968978, 
            2130969080, 
            2130969081, 
            2130969117, 
            2130969118, 
            2130969119, 
            2130969120, 
            2130969121, 
            2130969122, 
            2130969319, 
            2130969320, 
            2130969377, 
            2130969378, 
            2130969425, 
            2130969426
    };
}
