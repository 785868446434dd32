package motion;

import android.util.Log;

import com.miui.phrase.RecyclerViewExt;

import telritro.config.MotionManager;

/**
 * Asks for a higher display refresh rate while a list is touched or scrolled fast. It uses a
 * FlingTracker when the device service is there; otherwise it samples the scroll speed itself,
 * which it does only when MotionManager is enabled.
 */
public final class MiMotionHelper {
    public static final int[] targetRates = {120, 90, 60};
    public static final int[] speedThresholds = {3000, 1000};

    public final RecyclerViewExt recyclerView;
    public FlingTracker flingTracker;
    public final boolean enabled;
    public boolean touching;
    public boolean focused;
    public boolean focusChanged;
    public int sampleCount;
    public long sampleDistance;
    public long sampleStartTime;
    public int currentTarget;
    public int scrollState;
    public int requestedTarget = -1;

    public MiMotionHelper(RecyclerViewExt recyclerView) {
        this.recyclerView = recyclerView;
        this.enabled = MotionManager.enabled;
        this.currentTarget = targetRates[targetRates.length - 1];
    }

    /** Records the rate asked for; touch says whether a finger is down. */
    public void requestTarget(int rate, boolean touch) {
        this.requestedTarget = rate;
        if (FlingTracker.debug) {
            Log.d("MiMotionHelper", "requestTarget " + rate + " touch:" + touch);
        }
    }
}
