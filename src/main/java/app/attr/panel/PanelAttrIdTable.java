/*
 * Groups two fixed integer ID arrays as static constants in an abstract holder that is never
 * instantiated. Both arrays list their values in ascending order.
 */
package app.attr.panel;

public abstract class PanelAttrIdTable {
    /**
     * Five consecutive values, each one more than the one before.
     */
    public static final int[] panelAttrs = new int[]{
            2130968655, 
            2130968656, 
            2130968657, 
            2130968658, 
            2130968659
    };
    public static final int[] searchAttrs = new int[]{
            16843692, 
            2130969581, 
            2130969582, 
            2130969583, 
            2130969584, 
            2130969585, 
            2130969586, 
            2130969587, 
            2130969588, 
            2130969589, 
            2130969590
    };
}
