// Stand-in for a miuix popup helper; static a(h_2, View) attaches the popup's anchor.
package miuix.popupwidget.widget;

import android.view.View;

public class h_2 {
    public View anchor;

    public static void a(h_2 helper, View anchor) {
        helper.anchor = anchor;
    }
}
