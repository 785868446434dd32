package scroll;

import android.view.View;

/** Scrolls its view by a posted amount. */
public final class ScrollHelper {
    public static boolean ENABLED = true;

    public final View view;

    public ScrollHelper(View view) {
        this.view = view;
    }

    public void scrollBy(int dy) {
        view.scrollBy(0, dy);
    }
}
