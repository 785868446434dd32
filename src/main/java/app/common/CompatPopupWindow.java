package app.common;

import android.widget.PopupWindow;

/**
 * The popup window type PlatformCompat adjusts (clipping, touch modality).
 */
public class CompatPopupWindow extends PopupWindow {
}
