// Stand-in for the vendor haptics helper miui.util.HapticFeedbackUtil (device API, not available
// off the device). It plays the nearest standard haptic through the system Vibrator.
package miui.util;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class HapticFeedbackUtil {
    private final Vibrator mVibrator;

    public HapticFeedbackUtil(Context context, boolean onlyOnce) {
        mVibrator = context.getSystemService(Vibrator.class);
    }

    /** Effect by id (the miuix.view.HapticEffects constants). */
    public boolean performHapticFeedback(int effectId, boolean always) {
        return play(effectId == miuix.view.HapticEffects.C
                ? VibrationEffect.EFFECT_HEAVY_CLICK : VibrationEffect.EFFECT_TICK);
    }

    /** Effect by name, e.g. "mesh_light" or "mesh_heavy". */
    public boolean performHapticFeedback(String effect, boolean always) {
        return play("mesh_heavy".equals(effect) ? VibrationEffect.EFFECT_HEAVY_CLICK : VibrationEffect.EFFECT_TICK);
    }

    private boolean play(int predefined) {
        if (mVibrator == null || !mVibrator.hasVibrator()) {
            return false;
        }
        mVibrator.vibrate(VibrationEffect.createPredefined(predefined));
        return true;
    }
}
