// Stand-in for the miuix spring-back helper of a nested-scrolling view (dead code only).
package miuix.spring.view;

import android.view.View;

public class SpringHelper {
    public View view;

    /** Whether the view can spring horizontally. */
    public boolean a() {
        return view.canScrollHorizontally(-1) || view.canScrollHorizontally(1);
    }

    /** Whether the view can spring vertically. */
    public boolean b() {
        return view.canScrollVertically(-1) || view.canScrollVertically(1);
    }

    /** Whether flings spring back. */
    public boolean h() {
        return true;
    }

    /** Height the spring distance is measured against. */
    public int e() {
        return view.getHeight();
    }

    /** Width the spring distance is measured against. */
    public int f() {
        return view.getWidth();
    }

    public void vibrate() {
        view.performHapticFeedback(1);
    }
}
