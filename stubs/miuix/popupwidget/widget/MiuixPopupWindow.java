// Stand-in for the miuix popup window (a PopupWindow) with the members the dead code calls.
package miuix.popupwidget.widget;

import android.content.res.Configuration;
import android.widget.PopupWindow;

public class MiuixPopupWindow extends PopupWindow {
    public boolean mAutoDismiss;

    /** Told the configuration the popup is laid out for (nothing here lays it out again). */
    public static void applyConfiguration(MiuixPopupWindow popup, Configuration configuration) {
    }

    /** Dismisses the popup when it shows. */
    public static void dismissIfShowing(MiuixPopupWindow popup) {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }
}
