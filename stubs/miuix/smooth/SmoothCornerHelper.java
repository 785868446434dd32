// Stand-in for the miuix smooth-corner helper; setClipToOutline(View, boolean) switches outline clipping.
package miuix.smooth;

import android.view.View;

public class SmoothCornerHelper {
    public static void setClipToOutline(View view, boolean enable) {
        view.setClipToOutline(enable);
    }
}
