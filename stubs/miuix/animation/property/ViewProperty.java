// Stand-in for the miuix animation library's view properties (only the names the code reads).
package miuix.animation.property;

public class ViewProperty {
    public static final ViewProperty TRANSLATION_X = new ViewProperty("translationX");
    public static final ViewProperty TRANSLATION_Y = new ViewProperty("translationY");
    public static final ViewProperty ALPHA = new ViewProperty("alpha");

    public final String name;

    public ViewProperty(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
