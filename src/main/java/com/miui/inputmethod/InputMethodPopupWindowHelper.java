/*
 * Static helpers for popup windows: dimming the window behind a shown popup, and converting dp
 * values or dimension resources to pixels.
 */
package com.miui.inputmethod;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

class InputMethodPopupWindowHelper {
    private static final String TAG = "InputMethodPopupHelper";

    public InputMethodPopupWindowHelper() {
    }

    /**
     * view must be the root of an attached window so that its params are
     * WindowManager.LayoutParams; a null view or null params only log. FLAG_DIM_BEHIND with
     * dimAmount set to alpha (0 for no dimming, 1 for fully dark) dims what lies behind the
     * window, and updateViewLayout applies the changed params.
     */
    public static void changeWindowBackground(View view, float alpha) {
        if (null != view) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
            if (null == lp) {
                Log.e(TAG, "Get WindowManager.LayoutParams is null.");
                return;
            }
            lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.dimAmount = alpha;
            WindowManager windowManager = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.updateViewLayout(view, lp);
        } else {
            Log.d(TAG, "can't change window dim with null view");
        }
    }

    public static int dp2px(Context context, int dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. For example,
        // 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getDimenPx(Context context, int resId) {
        // getDimensionPixelSize rounds to whole pixels and keeps any nonzero size at least 1
        // pixel.
        return context.getResources().getDimensionPixelSize(resId);
    }
}
