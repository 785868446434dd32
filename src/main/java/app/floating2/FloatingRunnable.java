package app.floating2;

import app.floating.FloatingWindowHelper;
import miuix.appcompat.app.t_2;

public final class FloatingRunnable implements Runnable {
    public final int kind;
    public final t_2 activity;

    public FloatingRunnable(t_2 activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                FloatingWindowHelper callback = this.activity.p.I;
                if (callback != null) {
                    callback.q();
                    return;
                }
                return;
            default:
                FloatingWindowHelper callback2 = this.activity.p.I;
                if (callback2 != null) {
                    callback2.M();
                    return;
                }
                return;
        }
    }
}
