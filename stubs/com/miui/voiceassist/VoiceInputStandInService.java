// Stand-in for the voice assistant's input-method service (package com.miui.voiceassist, bound with
// action com.xiaomi.inputmethod.IVoiceIMInterface; a device service). It reads the one-way
// transactions the input method sends (1 motion, 2 button down, 3 button up, 4 disappear) and the
// fallback start intents, and records each as a line, so a run shows what it was sent.
package com.miui.voiceassist;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteCallback;
import android.os.RemoteException;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class VoiceInputStandInService extends Service {
    public static final String ACTION = "com.xiaomi.inputmethod.IVoiceIMInterface";
    /** What the service got, in order, e.g. "down downTime=12 imeHeight=600 bottomHeight=48". */
    public static final List<String> RECEIVED = new ArrayList<>();

    private final Binder mBinder = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            data.enforceInterface(ACTION);
            switch (code) {
                case 1:
                    MotionEvent event = data.readInt() != 0 ? MotionEvent.CREATOR.createFromParcel(data) : null;
                    RECEIVED.add("motion " + (event == null ? "none" : MotionEvent.actionToString(event.getAction())));
                    return true;
                case 2:
                    long downTime = data.readLong();
                    RemoteCallback callback = data.readInt() != 0 ? RemoteCallback.CREATOR.createFromParcel(data) : null;
                    RECEIVED.add("down downTime=" + downTime + " imeHeight=" + data.readInt()
                            + " bottomHeight=" + data.readInt() + " callback=" + (callback != null));
                    return true;
                case 3:
                    RECEIVED.add("up upTime=" + data.readLong());
                    return true;
                case 4:
                    RECEIVED.add("disappear");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        RECEIVED.add("intent " + intent.getAction());
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
