// Stand-in for a miuix popup helper; static setAnchor(PopupAnchorHelper, View) is told the popup's anchor (nothing here shows
// the popup, so it keeps none).
package miuix.popupwidget.widget;

import android.view.View;

public class PopupAnchorHelper {
    public static void setAnchor(PopupAnchorHelper helper, View anchor) {
    }
}
