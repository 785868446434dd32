/*
 * Reads device memory traits from a Context: the ActivityManager, display metrics wrapped in a
 * CompatHelper, and a size multiplier.
 */
package app.cache;

import android.app.ActivityManager;
import android.content.Context;

import app.popup.CompatHelper;

public final class MemorySizeCalculator {
    public final ActivityManager activityManager;
    public final Context context;
    public final CompatHelper displayMetrics;
    public float multiplier = 1;

    public MemorySizeCalculator(Context context) {
        this.context = context;
        // "activity" is Context.ACTIVITY_SERVICE, and the cast assumes that service is present.
        this.activityManager = (ActivityManager) context.getSystemService("activity");
        this.displayMetrics = new CompatHelper(17, context.getResources().getDisplayMetrics());
        // Low-RAM devices get multiplier 0, so any size scaled by it becomes zero; other devices
        // keep 1.
        if (this.activityManager.isLowRamDevice()) {
            this.multiplier = 0.0f;
        }
    }
}
