// Stand-in for the miuix animation library's view properties (only the ones the code names).
package miuix.animation.property;

public class ViewProperty {
    public static final ViewProperty TRANSLATION_X = new ViewProperty();
    public static final ViewProperty TRANSLATION_Y = new ViewProperty();
    public static final ViewProperty ALPHA = new ViewProperty();
}
