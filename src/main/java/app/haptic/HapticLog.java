/*
 * Writes debug log lines tagged MiuixHaptic, each with a new Throwable so the caller's stack trace
 * is printed.
 */
package app.haptic;

import android.util.Log;

import miuix.core.util.SystemProperties;

public abstract class HapticLog {
    /**
     * Read once when the class loads and false unless the property is set, so changing the
     * property later has no effect in a running process.
     */
    public static final boolean ENABLED = SystemProperties.getBoolean("log.miuix.haptic.enabled", false);

    public static void log(String message) {
        if (!HapticLog.ENABLED) return;
        Log.d("MiuixHaptic", message, new Throwable());
    }
}
