// Stand-in for the miuix haptics compat class miuix.view.HapticCompat (not on Maven Central).
// Field hapticVersion is the haptic framework version the callers compare with "2.0"; the async call plays
// the standard view haptic on the view's thread.
package miuix.view;

import android.view.HapticFeedbackConstants;
import android.view.View;

public class HapticCompat {
    public static String hapticVersion = "2.0";

    /** Plays effect (a HapticEffects id) on the view; fallback is the id for older haptic versions. */
    public static void performHapticFeedbackAsync(final View view, final int effect, final int fallback) {
        view.post(new Runnable() {
            @Override
            public void run() {
                view.performHapticFeedback(effect == HapticEffects.C || effect == HapticEffects.E
                        ? HapticFeedbackConstants.LONG_PRESS : HapticFeedbackConstants.VIRTUAL_KEY);
            }
        });
    }
}
