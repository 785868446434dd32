package app.common;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * The popup window type PlatformCompat adjusts (clipping, touch modality).
 */
public class CompatPopupWindow extends PopupWindow {
    public CompatPopupWindow(Context context) {
        super(context);
    }
}
