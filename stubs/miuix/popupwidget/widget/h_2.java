// Stand-in for a miuix popup helper; static a(h_2, View) is told the popup's anchor (nothing here shows
// the popup, so it keeps none).
package miuix.popupwidget.widget;

import android.view.View;

public class h_2 {
    public static void a(h_2 helper, View anchor) {
    }
}
