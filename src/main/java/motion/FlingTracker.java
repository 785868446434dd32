package motion;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.miui.phrase.RecyclerViewExt;

import telritro.config.MotionManager;

/**
 * Follows a list's touches and flings to choose a display refresh rate through MotionManager. The
 * rates go from the fastest (while touching) down to the idle one; a fling faster than
 * speedThresholds[i] pixels per second asks for targetRates[i].
 */
public final class FlingTracker {
    public static boolean debug = false;
    public static boolean ENABLED = true;

    public boolean touching;
    public boolean focused;
    public boolean focusChanged;
    public boolean running;
    public int currentTarget;
    public int scrollState;
    public final int[] targetRates = {120, 90, 60};
    public int[] speedThresholds = {3000, 1000};
    public Handler handler;
    public Context context;

    /** True when the device service can take rate requests for this list. */
    public boolean attach(RecyclerViewExt recyclerView) {
        this.context = recyclerView.getContext();
        this.handler = new Handler(Looper.getMainLooper());
        this.currentTarget = targetRates[targetRates.length - 1];
        return MotionManager.isSupported();
    }

    /** Scales the speed thresholds (given in dp per second) to pixels. */
    public void setDensity(float density) {
        this.speedThresholds = new int[] {Math.round(3000 * density), Math.round(1000 * density)};
    }
}
