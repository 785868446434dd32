package viewsupport;

import android.view.View;

/** View helpers of the support layer. */
public final class ViewHelper {
    /** A view just attached asks for the window insets again. */
    public static void dispatchAttached(View view) {
        view.requestApplyInsets();
    }
}
