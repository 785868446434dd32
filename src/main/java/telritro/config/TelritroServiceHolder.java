/*
 * Looks up the system service registered as TelritroModeService and converts its binder through
 * the reflected static asInterface method of its Stub class, leaving service null if the class
 * lookup, method lookup or call fails.
 */
package telritro.config;

import android.os.IBinder;
import android.os.ServiceManager;
import android.util.Log;

public final class TelritroServiceHolder {
    public final Object service;

    public static TelritroServiceHolder instance;

    public TelritroServiceHolder() {
        Object binder = ServiceManager.getService("TelritroModeService");

        Object proxy = null;
        try {
            Class<?> stubClass = Class.forName("com.xiaomi.telritro.ITelritroModeService$Stub");

            // Invoked with a null receiver because asInterface is static.
            proxy = stubClass.getMethod("asInterface", IBinder.class).invoke(null, binder);
        } catch (Exception e) {
            Log.e("TelriTroCloudConfig", "M2CloudConfig init failed... ");
        }
        this.service = proxy;
    }
}
