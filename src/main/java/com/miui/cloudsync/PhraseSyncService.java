/*
 * Hosts one PhraseSyncAdapter for the whole process and hands its binder to the sync framework.
 */
package com.miui.cloudsync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import sync.PhraseSyncAdapter;

public class PhraseSyncService extends Service {
    public static final Object lock = new Object();
    public static PhraseSyncAdapter syncAdapter;

    @Override
    public final IBinder onBind(Intent intent) {
        Log.d("PhraseSyncService", "PhraseSyncService:onBind");
        return syncAdapter.getSyncAdapterBinder();
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        Log.d("PhraseSyncService", "PhraseSyncService:onCreate");
        // The lock lets only one adapter be created, and onBind can rely on it, since the service
        // runs onCreate before onBind.
        synchronized (lock) {
            if(syncAdapter == null) {
                syncAdapter = new PhraseSyncAdapter(getApplicationContext());
            }
        }
    }
}
