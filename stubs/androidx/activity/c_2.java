// Stand-in for an androidx Runnable that finishes the activity it holds (dead floating-window code).
package androidx.activity;

import android.app.Activity;

public class c_2 implements Runnable {
    public final Activity activity;

    public c_2(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
