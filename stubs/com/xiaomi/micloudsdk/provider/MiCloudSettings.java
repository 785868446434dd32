// Stand-in for the cloud SDK's settings store com.xiaomi.micloudsdk.provider.MiCloudSettings (a
// device setting shared by the cloud apps). Here the values live in Settings.Global.
package com.xiaomi.micloudsdk.provider;

import android.content.ContentResolver;
import android.provider.Settings;

public final class MiCloudSettings {
    public static int getInt(ContentResolver resolver, String name, int defaultValue) {
        return Settings.Global.getInt(resolver, name, defaultValue);
    }

    public static void putInt(ContentResolver resolver, String name, int value) {
        Settings.Global.putInt(resolver, name, value);
    }
}
