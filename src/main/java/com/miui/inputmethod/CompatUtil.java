/*
 * Static helpers that read a typed parcelable list out of a Bundle and register back-invocation
 * callbacks on a dispatcher at one fixed priority.
 */
package com.miui.inputmethod;

import android.os.Bundle;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import com.xiaomi.dist.universalclipboardservice.data.ThumbnailInfo;

import java.util.ArrayList;

import miuix.appcompat.internal.app.widget.BackCallback;

public abstract class CompatUtil {
    public static ArrayList getThumbnailInfoList(Bundle bundle) {
        // This typed getParcelableArrayList overload exists only from API 33 on; it returns null
        // when the "list" key is absent.
        return bundle.getParcelableArrayList("list", ThumbnailInfo.class);
    }

    public static void registerBackCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, OnBackInvokedCallback onBackInvokedCallback) {
        // Priority 1000000 is above the default priority 0, and higher-priority callbacks are
        // offered back events first.
        onBackInvokedDispatcher.registerOnBackInvokedCallback(1000000, onBackInvokedCallback);
    }

    public static void registerMiuixBackCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, BackCallback miuixCallback) {
        // Uses the same priority as registerBackCallback; the BackCallback argument is accepted
        // here as an OnBackInvokedCallback.
        onBackInvokedDispatcher.registerOnBackInvokedCallback(1000000, miuixCallback);
    }
}
