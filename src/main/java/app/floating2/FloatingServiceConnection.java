/*
 * Handles binding and unbinding of the floating service for a FloatingSwitcher. On connect it
 * stores a service handle on the static switcher, marks it bound and registers the recorded tasks
 * that are not yet registered. On disconnect it unregisters every task, clears the task table and
 * the overlay reference, and drops the static switcher.
 */
package app.floating2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Iterator;

public final class FloatingServiceConnection implements ServiceConnection {
    public final FloatingSwitcher switcher;

    public FloatingServiceConnection(FloatingSwitcher floatingSwitcher) {
        this.switcher = floatingSwitcher;
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Log.d("MFloatingSwitcher", "onServiceConnected");
        // Both callbacks return at once when the static FloatingSwitcher.instance is null.
        FloatingSwitcher floatingSwitcher = FloatingSwitcher.instance;
        if (floatingSwitcher == null) {
            return;
        }
        // Reading the static field makes sure the stub class is initialized.
        int stubMarker = FloatingServiceStub.initMarker;
        // A binder whose local interface is a FloatingService lives in this process and is cast
        // and used directly. Any other binder is wrapped in FloatingServiceProxy, which marshals
        // each call into Parcels.
        floatingSwitcher.service = iBinder == null ? null : iBinder.queryLocalInterface("miuix.appcompat.app.floatingactivity.multiapp.IFloatingService") instanceof FloatingService ? (FloatingService) iBinder : new FloatingServiceProxy(iBinder);
        floatingSwitcher.bound = true;
        int i = 0;
        while (true) {
            FloatingSwitcher owner = this.switcher;
            SparseArray sparseArray = owner.tasks;
            if (i >= sparseArray.size()) {
                return;
            }
            Iterator it = ((ArrayList) sparseArray.valueAt(i)).iterator();
            while (it.hasNext()) {
                FloatingTaskInfo floatingTaskInfo = (FloatingTaskInfo) it.next();
                // Tasks with register already true are skipped, so a task registered earlier does
                // not get prepareTask or registerTask again.
                if (!floatingTaskInfo.register) {
                    owner.prepareTask(floatingTaskInfo);
                    owner.registerTask(floatingTaskInfo.taskId, floatingTaskInfo.identity);
                }
            }
            i++;
        }
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName componentName) {
        Log.d("MFloatingSwitcher", "onServiceDisconnected");
        FloatingSwitcher floatingSwitcher = FloatingSwitcher.instance;
        if (floatingSwitcher == null) {
            return;
        }
        int i = 0;
        while (true) {
            SparseArray sparseArray = floatingSwitcher.tasks;
            if (i >= sparseArray.size()) {
                FloatingSwitcher owner = this.switcher;
                owner.tasks.clear();
                owner.overlayRef = null;
                // clear() has just emptied the table, so this check passes and the static instance
                // is reset to null. Later callbacks then return early at the null check.
                if (owner.tasks.size() == 0) {
                    FloatingSwitcher.instance = null;
                    return;
                }
                return;
            }
            Iterator it = ((ArrayList) sparseArray.valueAt(i)).iterator();
            while (it.hasNext()) {
                FloatingTaskInfo floatingTaskInfo = (FloatingTaskInfo) it.next();
                floatingSwitcher.unregisterTask(floatingTaskInfo.taskId, floatingTaskInfo.identity);
            }
            i++;
        }
    }
}
