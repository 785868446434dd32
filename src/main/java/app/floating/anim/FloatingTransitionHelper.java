package app.floating.anim;

import android.content.res.Configuration;

import com.miui.phrase.R;

import miuix.appcompat.app.TitleBarActivity;

/** Chooses how a floating activity leaves: by an activity transition or by the panel animation. */
public final class FloatingTransitionHelper {
    public static boolean useActivityTransition;

    /** Auto-dpi mode: the window is shown at a density other than the device's. */
    public static boolean isAutoDpiMode(TitleBarActivity activity) {
        return activity.getResources().getConfiguration().densityDpi != Configuration.DENSITY_DPI_UNDEFINED
                && activity.getResources().getDisplayMetrics().densityDpi
                != android.content.res.Resources.getSystem().getDisplayMetrics().densityDpi;
    }

    /** Plays the floating exit transition, or the full-screen one when floating is off. */
    public static void overrideExitTransition(TitleBarActivity activity, boolean floating) {
        if (floating) {
            activity.overridePendingTransition(R.anim.miuix_appcompat_floating_window_enter_anim,
                    R.anim.miuix_appcompat_floating_window_exit_anim);
        } else {
            activity.overridePendingTransition(R.anim.miuix_appcompat_floating_window_anim_in_full_screen,
                    R.anim.miuix_appcompat_floating_window_anim_out_full_screen);
        }
    }
}
