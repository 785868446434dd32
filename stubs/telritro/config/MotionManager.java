// Stand-in for the device's frame-rate service client (telritro.config.MotionManager).
package telritro.config;

import android.util.Log;

import motion.FlingTracker;

/**
 * The frame-rate service client. It is supported only where the TelritroModeService exists on
 * the device; enabled is the feature switch and stays off unless a caller sets it. Requests are
 * recorded on the tracker and logged.
 */
public final class MotionManager {
    public static boolean enabled = false;
    private static MotionManager instance;
    public final TelritroServiceHolder serviceHolder;

    private MotionManager() {
        this.serviceHolder = new TelritroServiceHolder();
    }

    public static synchronized MotionManager getInstance() {
        if (instance == null) {
            instance = new MotionManager();
        }
        return instance;
    }

    public static boolean isSupported() {
        return getInstance().serviceHolder.service != null;
    }

    public static void updateTarget(int rate, FlingTracker tracker) {
        tracker.currentTarget = rate;
        Log.d("MotionManager", "target rate " + rate);
    }

    public static void attach(int rate, FlingTracker tracker) {
        tracker.running = true;
        updateTarget(rate, tracker);
    }
}
