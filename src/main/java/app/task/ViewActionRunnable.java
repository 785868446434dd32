/*
 * Runs one of several view actions that each take a single int. The action code picks the branch,
 * and target is cast to the type that branch needs. Unlisted codes scroll a ScrollHelper by value.
 * Code 0 only calls getClass() on the TextHelper, which throws NullPointerException when target is
 * null.
 */
package app.task;

import android.view.View;
import android.widget.FrameLayout;

import com.miui.inputmethod.InputMethodClipboardPhrasePopupView;

import motion.FlingTracker;
import telritro.config.MotionManager;
import scroll.ScrollHelper;
import text.TextHelper;

public final class ViewActionRunnable
implements Runnable {
    public final int action;
    public final Object target;
    public final int value;

    /**
     * Parameters come in the order value, action, target, unlike the field order.
     */
    public ViewActionRunnable(int value, int action, Object target) {
        this.action = action;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        int action = this.action;
        int value = this.value;
        Object target = this.target;
        switch (action) {
            default: {
                ((ScrollHelper)target).scrollBy(value);
                return;
            }
            case 3: {
                ((FlingTracker)target).getClass();
                MotionManager.getInstance().getClass();
                MotionManager.attach(value, (FlingTracker)target);
                return;
            }
            case 2: {
                // In right-to-left layout the value becomes left padding, otherwise right padding.
                // The other sides are set to 0, so any earlier padding is replaced.
                View view = (FrameLayout)target;
                if (view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    view.setPadding(value, 0, 0, 0);
                    return;
                }
                view.setPadding(0, 0, value, 0);
                return;
            }
            case 1: {
                InputMethodClipboardPhrasePopupView.setPopupWidth((InputMethodClipboardPhrasePopupView)target, value);
                return;
            }
            case 0: 
        }
        ((TextHelper)target).getClass();
    }
}
