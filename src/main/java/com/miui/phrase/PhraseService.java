/*
 * A bound service that hands clients a PhraseBinder created with this service. If the dialog field
 * holds a PhrasePopDialog that is showing, the service dismisses it on any configuration change
 * and whenever clients unbind.
 */
package com.miui.phrase;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import app.phrase2.PhraseBinder;
import app.phrase2.PhrasePopDialog;

public class PhraseService extends Service {
    public PhrasePopDialog dialog;
    public final PhraseBinder binder = new PhraseBinder(this);

    @Override
    public final IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        return super.onUnbind(intent);
    }
}
