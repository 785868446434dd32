// Stand-in for the vendor haptics helper miui.util.HapticFeedbackUtil (device API, not available
// off the device). It plays the nearest standard haptic through the system Vibrator and keeps the
// last effect it was asked for, so a run can see what was played.
package miui.util;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class HapticFeedbackUtil {
    private final Vibrator mVibrator;
    public static String sLastEffect;

    public HapticFeedbackUtil(Context context, boolean onlyOnce) {
        mVibrator = context.getSystemService(Vibrator.class);
    }

    /** Effect by id (the miuix.view.f_2 constants). */
    public boolean performHapticFeedback(int effectId, boolean always) {
        return play("id:" + effectId, effectId == miuix.view.f_2.C
                ? VibrationEffect.EFFECT_HEAVY_CLICK : VibrationEffect.EFFECT_TICK);
    }

    /** Effect by name, e.g. "mesh_light" or "mesh_heavy". */
    public boolean performHapticFeedback(String effect, boolean always) {
        return play(effect, "mesh_heavy".equals(effect) ? VibrationEffect.EFFECT_HEAVY_CLICK : VibrationEffect.EFFECT_TICK);
    }

    private boolean play(String name, int predefined) {
        sLastEffect = name;
        if (mVibrator == null || !mVibrator.hasVibrator()) {
            return false;
        }
        mVibrator.vibrate(VibrationEffect.createPredefined(predefined));
        return true;
    }
}
