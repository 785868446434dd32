package accessibility;

import android.view.View;

/**
 * Accessibility helpers.
 */
public final class AccessibilityUtils {
    private AccessibilityUtils() {
    }

    /** Gives the view the text a screen reader announces for it. */
    public static void applyAccessibilityDescription(View view, String description) {
        view.setContentDescription(description);
    }

    /** Views the library tagged with an accessibility anchor (weakly held). */
    public static final java.util.WeakHashMap<View, Object> tags = new java.util.WeakHashMap<>();

    /** Records anchor as the accessibility anchor of view. */
    public static void attach(View view, Object anchor) {
        tags.put(view, anchor);
    }

    public static void setAccessibilityDelegate(View view, viewcompat.NodeInfoDelegate delegate) {
        view.setAccessibilityDelegate(delegate);
    }
}
