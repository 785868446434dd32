// Stand-in for the miuix spring-back helper of a nested-scrolling view (dead code only).
package miuix.spring.view;

import android.view.View;

public class SpringHelper {
    public View view;

    /** Whether the view can spring horizontally. */
    public boolean canSpringHorizontally() {
        return view.canScrollHorizontally(-1) || view.canScrollHorizontally(1);
    }

    /** Whether the view can spring vertically. */
    public boolean canSpringVertically() {
        return view.canScrollVertically(-1) || view.canScrollVertically(1);
    }

    /** Whether flings spring back. */
    public boolean springsBackOnFling() {
        return true;
    }

    /** Height the spring distance is measured against. */
    public int getSpringHeight() {
        return view.getHeight();
    }

    /** Width the spring distance is measured against. */
    public int getSpringWidth() {
        return view.getWidth();
    }

    public void vibrate() {
        view.performHapticFeedback(1);
    }
}
