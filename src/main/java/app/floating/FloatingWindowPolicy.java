/*
 * Decides whether an activity may show as a floating window, and which exit transition plays when
 * it finishes. Kind 0 first requires a smallest screen width of at least 600 dp, measured at the
 * base density; for floating window types it also requires a large enough window. Any other kind
 * skips the width test and checks window size only for certain window types.
 */
package app.floating;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;

import com.miui.phrase.R;

import display.DensityUtils;
import display.WindowInfo;

import miuix.appcompat.app.TitleBarActivity;

import multitask.ActivityPosition;
import util.WindowUtils;

public final class FloatingWindowPolicy extends FloatingWindowDelegate {
    public final int kind;

    public FloatingWindowPolicy(TitleBarActivity activity, int kind) {
        super(activity);
        this.kind = kind;
    }

    @Override
    public void onFinished() {
        TitleBarActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                // Both kinds apply the same test: the exit animation is overridden only when
                // ActivityPosition is enabled, floating is off and the activity is in its list.
                if (!ActivityPosition.disabled && !this.floatingEnabled && ActivityPosition.indexOf(activity) >= 0) {
                    activity.overridePendingTransition(R.anim.miuix_appcompat_floating_window_exit_anim_normal_rom_enter, R.anim.miuix_appcompat_floating_window_exit_anim_normal_rom_exit);
                    break;
                }
                break;
            default:
                if (!ActivityPosition.disabled && !this.floatingEnabled && ActivityPosition.indexOf(activity) >= 0) {
                    activity.overridePendingTransition(R.anim.miuix_appcompat_floating_window_exit_anim_normal_rom_enter, R.anim.miuix_appcompat_floating_window_exit_anim_normal_rom_exit);
                    break;
                }
                break;
        }
    }

    @Override
    public boolean supportsFloatingWindow() {
        Context context = this.activity;
        int kind = this.kind;
        boolean largeScreen = false;
        boolean result = true;
        switch (kind) {
            case 0: {
                WindowInfo windowInfo = DensityUtils.getWindowInfo(context);
                Configuration configuration = context.getResources().getConfiguration();
                if (DensityUtils.baseConfig == null) {
                    DensityUtils.baseConfig = new miuix.view.DensityConfig(configuration);
                }
                // Scale maps the current width back to the base density. For example, base 440 dpi
                // and current 480 dpi give about 0.917, so 650 dp counts as 595 and fails the 600
                // check.
                float scale = (DensityUtils.baseConfig.densityDpi * 1.0f) / configuration.densityDpi;
                if ((int) (configuration.smallestScreenWidthDp * scale) >= 600) {
                    int windowType = windowInfo.windowType;
                    if (windowType != 8195 && WindowUtils.isFloatingWindowType(windowType)) {
                        Point size = windowInfo.size;
                        // A floating window 670 px wide or narrower, or under 747 px tall, is
                        // refused even on a large screen.
                        if (size.y < 747 || size.x <= 670) {
                            return largeScreen;
                        }
                    }
                    largeScreen = true;
                }
                return largeScreen;
            }
            default: {
                WindowInfo windowInfo = DensityUtils.getWindowInfo(context);
                int windowType = windowInfo.windowType;
                // Types 0, 8195 and 4099 keep the default true; any other type needs a window at
                // least 747 px tall and over 670 px wide.
                if (windowType != 0 && windowType != 8195 && windowType != 4099) {
                    Point size = windowInfo.size;
                    result = size.y >= 747 && size.x > 670 ? true : largeScreen;
                }
                return result;
            }
        }
    }
}
