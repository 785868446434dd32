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
        switch (this.kind) {
            case 0:
                FloatingWindowHelper callback = this.activity.delegate.floatingHelper;
                if (callback != null) {
                    callback.hideContent();
                    return;
                }
                return;
            default:
                FloatingWindowHelper callback2 = this.activity.delegate.floatingHelper;
                if (callback2 != null) {
                    callback2.showContent();
                    return;
                }
                return;
        }
    }
}
