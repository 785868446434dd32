/*
 * Keeps, per task id, a list of floating entries and talks to the floating-window service through
 * FloatingServiceProxy. An entry is readied for service callbacks by prepareTask, which makes its
 * ServiceNotifyStub, then by registerTask, which hands that stub to the service and stores the
 * returned index; refresh repeats both for entries not yet registered. Messages go out through
 * sendMessage only while bound, and task snapshots are kept in a map keyed by task id and
 * identity.
 */
package app.floating2;

import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Client of the device's floating-window service for activities of several apps: the floating
 * tasks of each task id, the service binding and the messages sent to the service. The task map
 * is read under three names (tasks, activityMap, infosByTask); they are the same map.
 */
public final class FloatingSwitcher {
    public static FloatingSwitcher instance;

    public FloatingService service;
    public boolean bound;
    public boolean dismissable;
    public final SparseArray<ArrayList<FloatingTaskInfo>> tasks = new SparseArray<>();
    public final SparseArray<ArrayList<FloatingTaskInfo>> activityMap = tasks;
    public final SparseArray<ArrayList<FloatingTaskInfo>> infosByTask = tasks;
    public final HashMap<String, Bitmap> snapshots = new HashMap<>();
    public WeakReference overlayRef;
    public long lastNotifyTime;
    public long lastSyncTime;
    public ServiceConnection connection = new FloatingServiceConnection(this);
    public View container;

    /** Re-registers every task that is not registered with the service. */
    public static void refresh(FloatingSwitcher switcher) {
        // An entry whose register call failed keeps register false, so a later refresh tries it
        // again.
        for (int i = 0; i < switcher.tasks.size(); i++) {
            for (FloatingTaskInfo info : switcher.tasks.valueAt(i)) {
                if (!info.register) {
                    // prepareTask runs first because registerTask sends info.notify, which stays
                    // null until a stub exists.
                    switcher.prepareTask(info);
                    switcher.registerTask(info.taskId, info.identity);
                }
            }
        }
    }

    /** A notification within 100 ms of the last one is dropped. */
    public static boolean isThrottled(long lastTime) {
        // Wall-clock gap: with lastTime 1000 and now 1050 the gap is 50, under 100, so the call is
        // throttled; at 1100 it is not.
        return System.currentTimeMillis() - lastTime < 100;
    }

    public FloatingTaskInfo findTask(int taskId, String identity) {
        ArrayList<FloatingTaskInfo> list = tasks.get(taskId);
        if (list != null) {
            for (FloatingTaskInfo info : list) {
                // An entry with a null identity never matches, a null identity argument matches
                // nothing, and the first match in the list wins.
                if (info.identity != null && info.identity.equals(identity)) {
                    return info;
                }
            }
        }
        return null;
    }

    public FloatingTaskInfo find(int taskId, String identity) {
        return findTask(taskId, identity);
    }

    public int taskCount(int taskId) {
        ArrayList<FloatingTaskInfo> list = tasks.get(taskId);
        // Counts every entry of the task, with or without an activity; an unknown task id gives 0.
        return list == null ? 0 : list.size();
    }

    public int countTasks(int taskId) {
        return taskCount(taskId);
    }

    /** Floating entries of the task that still have an activity. */
    public int getActivityCount(int taskId) {
        int count = 0;
        ArrayList<FloatingTaskInfo> list = tasks.get(taskId);
        if (list != null) {
            for (FloatingTaskInfo info : list) {
                if (info.activity != null) {
                    count++;
                }
            }
        }
        return count;
    }

    public int getRecordCount(int taskId) {
        return taskCount(taskId);
    }

    public void prepareTask(FloatingTaskInfo info) {
        // A stub is made at most once per entry and only while it holds an activity; otherwise
        // notify is left as it was.
        if (info.notify == null && info.activity != null) {
            info.notify = new ServiceNotifyStub(this, info.activity);
        }
    }

    public void registerTask(int taskId, String identity) {
        FloatingTaskInfo info = findTask(taskId, identity);
        // Unlike sendMessage this does not check bound; it needs only a proxy service and a known
        // entry, else it does nothing.
        if (info != null && service instanceof FloatingServiceProxy) {
            try {
                // register turns true only after the service call returns; on RemoteException it
                // keeps its old value.
                info.serviceNotifyIndex = ((FloatingServiceProxy) service).registerServiceNotify(info.notify, identity);
                info.register = true;
            } catch (RemoteException e) {
                Log.w("MFloatingSwitcher", "registerServiceNotify failed", e);
            }
        }
    }

    public void unregisterTask(int taskId, String identity) {
        FloatingTaskInfo info = findTask(taskId, identity);
        if (info != null && service instanceof FloatingServiceProxy) {
            try {
                ((FloatingServiceProxy) service).unregisterServiceNotify(info.notify, identity);
                info.register = false;
            } catch (RemoteException e) {
                Log.w("MFloatingSwitcher", "unregisterServiceNotify failed", e);
            }
        }
    }

    /** Sends message type with data to the service when it is bound. */
    public void sendMessage(int type, Bundle data) {
        // Without a bound proxy service the message is dropped, not queued.
        if (bound && service instanceof FloatingServiceProxy) {
            try {
                ((FloatingServiceProxy) service).exchangeBundle(type, data);
            } catch (RemoteException e) {
                Log.w("MFloatingSwitcher", "exchangeBundle failed", e);
            }
        }
    }

    public void sendEvent(int type, Bundle data) {
        sendMessage(type, data);
    }

    public void dispatch(int type, Bundle data) {
        sendMessage(type, data);
    }

    public void saveBitmap(Bitmap bitmap, int taskId, String identity) {
        // Key is task id and identity joined by a colon, so 7 and main give 7:main; a later bitmap
        // for the same pair replaces the earlier one.
        snapshots.put(taskId + ":" + identity, bitmap);
    }
}
