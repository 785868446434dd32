/*
 * Links an input method to an external voice-input service: it decides support from the service
 * package's version code and a settings meta-data flag, binds to the service, then forwards button
 * presses, motion events and hide notices. getXiaoAiVersionCode has to run first, because every
 * entry point checks sIsSupport and only that method sets it. While a binder is held, each event
 * goes out as a one-way transaction with its own code. With no binder, with no support, or after a
 * RemoteException, the down, up and disappear events fall back to startService intents that carry
 * the same data as extras. All state is static, so the whole process shares one connection.
 */
package com.miui.inputmethod;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteCallback;
import android.os.RemoteException;
import android.util.Log;
import android.view.MotionEvent;

import app.binder.BinderHolder;
import app.binder.BinderInterface;

public class XiaoAiVoiceInputController {
    private static final String TAG = "XiaoAiVoiceInputController";
    private static final String XIAOAI_ACTION_NAME = "com.xiaomi.inputmethod.IVoiceIMInterface";
    /**
     * Installed versions below this code make isSupportBindService return false, and then nothing
     * is bound or transacted.
     */
    private static final int XIAOAI_SUPPORT_BIND_VERSIONCODE = 305006000;
    public static final String XIAOAI_PACKAGE_NAME = "com.miui.voiceassist";
    private static BinderInterface sXiaoAiService;
    /**
     * -1 means the version has not been read yet; the first getXiaoAiVersionCode call caches the
     * value for the rest of the process.
     */
    private static int sXiaoAiVersionCode = -1;
    /**
     * Set only by getXiaoAiVersionCode; while it is false, binding is skipped, motion events are
     * dropped and the other events go straight to the startService path.
     */
    public static boolean sIsSupport;
    /**
     * Holds the result of the last bindService call, so it can be true before onServiceConnected
     * has delivered any binder.
     */
    private static boolean sIsBind = false;

    public static BinderInterface getXiaoAiService() {
        return sXiaoAiService;
    }

    public static void resetBindState() {
        sIsBind = false;
    }

    /**
     * These intent actions and extra keys are used only by the startService fallback methods.
     */
    private static final String VOICE_INPUT_BUTTON_DOWN = "com.xiaomi.inputmethod.ACTION_INPUT_METHOD_BUTTON_DOWN";
    private static final String VOICE_INPUT_BUTTON_UP = "com.xiaomi.inputmethod.ACTION_INPUT_METHOD_BUTTON_UP";
    private static final String VOICE_INPUT_DISAPPEAR = "com.xiaomi.inputmethod.ACTION_INPUT_METHOD_BUTTON_DISAPPEAR";
    private static final String VOICE_INPUT_BUTTON_DOWNTIME = "down_time";
    private static final String VOICE_INPUT_BUTTON_UPTIME = "up_time";
    private static final String INPUT_METHOD_CALLBACK = "inputMethodCallBack";
    private static final String VOICE_INPUT_METHOD_HEIGHT = "input_method_height";
    private static final String VOICE_INPUT_BOTTOM_HEIGHT = "input_method_bottom_bar_height";
    private static final String MESSAGE_IS_SEND = "message_is_send";

    public static void bindXiaoAiService(Context context) {
        if(!sIsSupport){
            return;
        }
        // Returns early only when a binder is held and a bind is registered at the same time; a
        // bind still waiting for its connection leads to another bindService call.
        if(sXiaoAiService != null && sIsBind){
            return;
        }

        Intent intent = new Intent();
        intent.setPackage(XIAOAI_PACKAGE_NAME);
        intent.setAction(XIAOAI_ACTION_NAME);
        // BIND_AUTO_CREATE starts the service when needed; the return value only says the request
        // was accepted, and the binder arrives later through mConnection.
        sIsBind = context.bindService(intent, mConnection,
                Context.BIND_AUTO_CREATE);
        Log.i(TAG, "bindXiaoAiService : " + sIsBind);
    }

    private static ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            BinderInterface asInterface;
            if (service == null) {
                asInterface = null;
            } else {
                // queryLocalInterface returns non-null only when the service object lives in this
                // process and was registered under this descriptor.
                IInterface iInterface = service.queryLocalInterface(XIAOAI_ACTION_NAME);
                if (iInterface == null || !(iInterface instanceof BinderInterface)) {
                    // Remote binder: wrap it in a proxy
                    asInterface = new BinderHolder();
                    ((BinderHolder) asInterface).binder = service;
                } else {
                    asInterface = (BinderInterface) iInterface;
                }
            }
            // A null service also clears the field, which sends later events down the startService
            // path.
            setXiaoAiService(asInterface);
            Log.d(TAG, "sXiaoAiService : " + (getXiaoAiService() != null));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Both the binder and the bind flag are cleared, so the next bindXiaoAiService call
            // binds again.
            setXiaoAiService(null);
            resetBindState();
        }
    };

    public static void setXiaoAiService(BinderInterface service) {
        sXiaoAiService = service;
    }

    private static void disappearStartService(Context context) {
        Intent intent = new Intent(VOICE_INPUT_DISAPPEAR);
        startXiaoAiService(intent, context);
    }
    public static void getXiaoAiVersionCode(Context context){
        // The version is read once, but support is recomputed on every call, because the settings
        // meta-data is queried each time.
        if(sXiaoAiVersionCode == -1){
            sXiaoAiVersionCode = InputMethodUtil.getVersionCode(context, XIAOAI_PACKAGE_NAME);
        }
        sIsSupport = isSupportBindService(context);
    }

    public static void inputMethodDisappear(Context context) {
        if(sIsSupport){
            try {
                BinderInterface binderInterface = sXiaoAiService;
                if (binderInterface != null) {
                    BinderHolder binderHolder = (BinderHolder) binderInterface;
                    Parcel data = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(XIAOAI_ACTION_NAME);
                        // Code 4 carries only the interface token; FLAG_ONEWAY with a null reply
                        // means the call does not wait, and the return skips the fallback once the
                        // send succeeds.
                        binderHolder.binder.transact(4, data, null, IBinder.FLAG_ONEWAY);
                        return;
                    } finally {
                        // The finally block returns the pooled Parcel on both the success and the
                        // exception path, even after the return above.
                        data.recycle();
                    }
                }
            } catch (RemoteException e) {
                Log.e(TAG, "inputMethodDisappear RemoteException:" + e);
            }
        }
        Log.i(TAG, "inputMethodDisappear. XiaoAiVersionCode : " + sXiaoAiVersionCode + "." + "sXiaoAiService : " + (sXiaoAiService != null));
        disappearStartService(context);
    }


    /**
     * 判断是否支持绑定小爱语音输入服务
     */
    private static boolean isSupportBindService(Context context) {
        // This is also false while the code is still -1, the unread value.
        if (sXiaoAiVersionCode < XIAOAI_SUPPORT_BIND_VERSIONCODE) {
            return false;
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo("com.android.settings", PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                // The settings package can opt out through this meta-data flag; a true value
                // disables support.
                return !appInfo.metaData.getBoolean("unsupport_xiaoai_voice_input", false);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "isUnsupportedXiaoAiVoiceInput: " + e.getMessage());
        }
        // Reached when the settings package is missing or has no meta-data, in which case support
        // defaults to true.
        return true;
    }

    private static void sendActionDownStartService(Context context, long downTime, RemoteCallback callback, int inputMethodHeight, int bottomHeight) {
        Intent intent = new Intent(VOICE_INPUT_BUTTON_DOWN);
        intent.putExtra(VOICE_INPUT_BUTTON_DOWNTIME, downTime);
        intent.putExtra(VOICE_INPUT_METHOD_HEIGHT, inputMethodHeight);
        intent.putExtra(VOICE_INPUT_BOTTOM_HEIGHT, bottomHeight);
        // RemoteCallback is Parcelable, so it travels in the extras and gives the service a
        // channel back to the caller.
        intent.putExtra(INPUT_METHOD_CALLBACK, callback);
        startXiaoAiService(intent, context);
    }

    private static void sendActionUpStartService(Context context, long upTime) {
        Intent intent = new Intent(VOICE_INPUT_BUTTON_UP);
        intent.putExtra(VOICE_INPUT_BUTTON_UPTIME, upTime);
        // The up intent always marks the message as sent; the binder path for code 3 sends only
        // the time.
        intent.putExtra(MESSAGE_IS_SEND, true);
        startXiaoAiService(intent, context);
    }

    /**
     * Transaction code 1 has no startService fallback, so motion events are lost when support is
     * off, no binder is held or the send fails.
     */
    public static void sendMotionEvent(MotionEvent motionEvent) {
        if(sIsSupport){
            try {
                BinderInterface binderInterface = sXiaoAiService;
                if (binderInterface != null) {
                    BinderHolder binderHolder = (BinderHolder) binderInterface;
                    Parcel data = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(XIAOAI_ACTION_NAME);
                        // A 1 or 0 written before the optional event tells the reader whether a
                        // MotionEvent follows, the usual encoding for a nullable parcelable.
                        if (motionEvent != null) {
                            data.writeInt(1);
                            motionEvent.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                        binderHolder.binder.transact(1, data, null, IBinder.FLAG_ONEWAY);
                    } finally {
                        data.recycle();
                    }
                }
            } catch (RemoteException e) {
                Log.e(TAG, "sendMotionEvent,RemoteException:" + e);
            }
        }
    }

    public static void sendVoiceActionDown(Context context, long downTime, RemoteCallback callback, int inputMethodHeight, int bottomHeight) {
        if(sIsSupport){
            try {
                BinderInterface binderInterface = sXiaoAiService;
                if (binderInterface != null) {
                    BinderHolder binderHolder = (BinderHolder) binderInterface;
                    Parcel data = Parcel.obtain();
                    try {
                        // The write order must match what the service reads for code 2: token,
                        // down time, callback flag and callback, input method height, bottom bar
                        // height.
                        data.writeInterfaceToken(XIAOAI_ACTION_NAME);
                        data.writeLong(downTime);
                        if (callback != null) {
                            data.writeInt(1);
                            callback.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                        data.writeInt(inputMethodHeight);
                        data.writeInt(bottomHeight);
                        binderHolder.binder.transact(2, data, null, IBinder.FLAG_ONEWAY);
                        return;
                    } finally {
                        data.recycle();
                    }
                }
            } catch (RemoteException e) {
                Log.e(TAG, "sendVoiceActionDown,RemoteException:" + e);
            }
        }
        Log.i(TAG, "sendActionDownStartService. XiaoAiVersionCode : " + sXiaoAiVersionCode + "." + "sXiaoAiService : " + (sXiaoAiService != null));
        sendActionDownStartService(context, downTime, callback, inputMethodHeight, bottomHeight);
    }

    public static void sendVoiceActionUp(Context context, long upTime) {
        if(sIsSupport){
            try {
                BinderInterface binderInterface = sXiaoAiService;
                if (binderInterface != null) {
                    BinderHolder binderHolder = (BinderHolder) binderInterface;
                    Parcel data = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(XIAOAI_ACTION_NAME);
                        data.writeLong(upTime);
                        // Code 3 carries the token and the up time only.
                        binderHolder.binder.transact(3, data, null, IBinder.FLAG_ONEWAY);
                        return;
                    } finally {
                        data.recycle();
                    }
                }
            } catch (RemoteException e) {
                Log.e(TAG, "sendVoiceActionUp,RemoteException:" + e);
            }
        }
        Log.i(TAG, "sendVoiceActionUp. XiaoAiVersionCode : " + sXiaoAiVersionCode + "." + "sXiaoAiService : " + (sXiaoAiService != null));
        sendActionUpStartService(context, upTime);
    }

    private static void startXiaoAiService(Intent intent, Context context ) {
        // Any exception from startService, such as a missing package or a refused start, is caught
        // and logged, so none of the fallback callers ever throws.
        try {
            intent.setPackage(XIAOAI_PACKAGE_NAME);
            context.startService(intent);
        } catch (Exception e) {
            Log.e(TAG, "XiaoAi service not found");
        }
    }

    public static void unBindXiaoAiService(Context context) {
        if(!sIsSupport){
            return;
        }
        // Unbinds while a bind is registered or a binder is held (the connection may not have
        // arrived yet), then clears both fields so a later bind starts fresh.
        if (sXiaoAiService != null || sIsBind) {
            context.unbindService(mConnection);
            setXiaoAiService(null);
            sIsBind = false;
            Log.i(TAG, "unBindXiaoAiService.");
        }
    }
}
