/*
 * Posted to an activity to hide or show its floating content through the delegate's
 * FloatingWindowHelper.
 */
package app.floating2;

import app.floating.FloatingWindowHelper;
import miuix.appcompat.app.TitleBarActivity;

public final class FloatingRunnable implements Runnable {
    public final int kind;
    public final TitleBarActivity activity;

    public FloatingRunnable(TitleBarActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 hides the content and any other kind shows it; ServiceNotifyStub posts kind 1. If
        // the delegate has no helper, nothing happens.
        switch (this.kind) {
            case 0:
                FloatingWindowHelper floatingHelper = this.activity.delegate.floatingHelper;
                if (floatingHelper != null) {
                    floatingHelper.hideContent();
                    return;
                }
                return;
            default:
                FloatingWindowHelper helper = this.activity.delegate.floatingHelper;
                if (helper != null) {
                    helper.showContent();
                    return;
                }
                return;
        }
    }
}
