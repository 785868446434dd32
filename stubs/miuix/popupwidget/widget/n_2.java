// Stand-in for the miuix popup window (a PopupWindow) with the members the dead code calls.
package miuix.popupwidget.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.PopupWindow;

public class n_2 extends PopupWindow {
    public boolean mAutoDismiss;
    public Configuration lastConfiguration;

    public n_2(Context context) {
        super(context);
    }

    /** Keeps the configuration the popup was last laid out for. */
    public static void _access$600(n_2 popup, Configuration configuration) {
        popup.lastConfiguration = configuration;
    }

    /** Dismisses the popup when it shows. */
    public static void b(n_2 popup) {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }
}
