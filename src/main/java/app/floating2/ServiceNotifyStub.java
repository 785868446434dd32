/*
 * Receives callbacks from the floating service as a Binder object tied to one activity's task id
 * and identity key. Each incoming call carries a type and a bundle, and dispatchTransact switches
 * on the type. Depending on the type it refreshes the shared FloatingSwitcher, shows floating
 * content, closes activities that are not the last of their task, unbinds from the service, lays a
 * snapshot bitmap over the decor view, reports whether the activity is finishing, or finishes it
 * after a delay. Activities are looked up through the static FloatingSwitcher.instance by the
 * stored id and identity, and view work is posted to the UI thread.
 */
package app.floating2;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import app.sync.AtomicHelper;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import miuix.appcompat.app.TitleBarActivity;

import app.dialog.RoundedFrameLayout;

public final class ServiceNotifyStub extends Binder implements IInterface {

    public final FloatingSwitcher switcher;
    /**
     * Set once from the activity at construction; getActivity uses this id together with identity
     * to find the matching FloatingTaskInfo.
     */
    public int taskId;
    public String identity;

    public ServiceNotifyStub(FloatingSwitcher floatingSwitcher, TitleBarActivity activity) {
        super();
        // attachInterface makes queryLocalInterface with this descriptor return the stub itself
        // when the caller is in the same process.
        attachInterface(this, "miuix.appcompat.app.floatingactivity.multiapp.IServiceNotify");
        this.switcher = floatingSwitcher;
        this.identity = activity.delegate.key;
        this.taskId = activity.getTaskId();
    }

    /**
     * Goes through the static switcher rather than this.switcher. It returns null when there is no
     * switcher or when no task matches the stored id and identity.
     */
    public final TitleBarActivity getActivity() {
        FloatingSwitcher floatingSwitcher = FloatingSwitcher.instance;
        if (floatingSwitcher != null) {
            FloatingTaskInfo findTask = floatingSwitcher.findTask(this.taskId, this.identity);
            if (findTask != null) {
                return findTask.activity;
            }
            return null;
        }
        return null;
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this;
    }

    /**
     * Transaction code 1 is the only method handled. It reads an int type and a bundle, acts on
     * the type, and always replies with no exception and a bundle. That bundle is empty unless
     * type 9 fills it, so unknown types also get an empty bundle.
     */
    public final boolean dispatchTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 1) {
            data.enforceInterface("miuix.appcompat.app.floatingactivity.multiapp.IServiceNotify");
            int type = data.readInt();
            Bundle readBundle = data.readBundle();
            Bundle bundle = new Bundle();
            switch (type) {
                case 1:
                    // Types 1 and 5 both just refresh the shared switcher.
                    FloatingSwitcher.refresh(FloatingSwitcher.instance);
                    break;
                case 2: {
                    FloatingSwitcher instance = FloatingSwitcher.instance;
                    // Skipped while lastNotifyTime is throttled. Otherwise each task not yet
                    // notified gets a kind-1 FloatingRunnable, which shows its floating content on
                    // the UI thread, because this code runs on a binder thread.
                    if (!FloatingSwitcher.isThrottled(instance.lastNotifyTime)) {
                        instance.lastNotifyTime = System.currentTimeMillis();
                        int i = 0;
                        while (i < instance.tasks.size()) {
                            Iterator it = ((ArrayList) instance.tasks.valueAt(i)).iterator();
                            while (it.hasNext()) {
                                FloatingTaskInfo floatingTaskInfo = (FloatingTaskInfo) it.next();
                                if (!floatingTaskInfo.notified) {
                                    TitleBarActivity activity = floatingTaskInfo.activity;
                                    if (activity != null) {
                                        activity.runOnUiThread(new FloatingRunnable(activity, 1));
                                    }
                                }
                            }
                            i++;
                        }
                    }
                    break;
                }
                case 3: {
                    FloatingSwitcher instance = FloatingSwitcher.instance;
                    // Each task list is scanned from the back, and every activity whose index is
                    // not the last position of its task exits. With taskCount 3 and indices 0, 1
                    // and 2, indices 0 and 1 exit and 2 stays.
                    if (!FloatingSwitcher.isThrottled(instance.lastSyncTime)) {
                        instance.lastSyncTime = System.currentTimeMillis();
                        int i = 0;
                        while (i < instance.tasks.size()) {
                            ArrayList arrayList = (ArrayList) instance.tasks.valueAt(i);
                            for (int size = arrayList.size() - 1; size >= 0; size--) {
                                TitleBarActivity activity = ((FloatingTaskInfo) arrayList.get(size)).activity;
                                int index = ((FloatingTaskInfo) arrayList.get(size)).index;
                                int taskCount = instance.taskCount(((FloatingTaskInfo) arrayList.get(size)).taskId);
                                if (activity != null && index != taskCount - 1) {
                                    activity.exit();
                                }
                            }
                            i++;
                        }
                    }
                    // The unbind below runs even when the exits were throttled. Clearing bound
                    // first means a repeated type 3 call does not unbind twice.
                    Context context = getActivity();
                    if (context != null) {
                        FloatingSwitcher current = FloatingSwitcher.instance;
                        if (current.bound) {
                            current.bound = false;
                            context.getApplicationContext().unbindService(current.connection);
                            break;
                        }
                    }
                    break;
                }
                case 5:
                    FloatingSwitcher.refresh(FloatingSwitcher.instance);
                    break;
                // The bundle carries a map whose "parcelFile" entry is a descriptor to raw pixels,
                // plus the data length and the bitmap's width and height.
                case 8: {
                    TitleBarActivity activity = getActivity();
                    if (readBundle != null && activity != null) {
                        View view = activity.getDecorView();
                        HashMap hashMap = (HashMap) readBundle.getSerializable("parcelFile");
                        int length = readBundle.getInt("parcelFileLength");
                        int width = readBundle.getInt("key_width");
                        int height = readBundle.getInt("key_height");
                        ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) hashMap.get("parcelFile");
                        byte[] pixels = null;
                        if (parcelFileDescriptor != null && length >= 0) {
                            // The read size is capped at width*height*4, the ARGB_8888 byte count,
                            // computed in long so it cannot overflow an int. For 100x50 with a
                            // length of 30000, 20000 bytes are read. A negative product is clamped
                            // to 0.
                            long pixelBytes = Math.max(0L, (long) width * (long) height * 4L);
                            int bufferLength = (int) Math.min((long) length, pixelBytes);
                            FileInputStream fileInputStream = null;
                            try {
                                byte[] buffer = new byte[bufferLength];
                                fileInputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
                                fileInputStream.read(buffer);
                                pixels = buffer;
                            } catch (Exception e) {
                                // A failed read or an out-of-memory error is only logged, and
                                // pixels stays null, which later gives a null bitmap.
                                Log.w("MemoryFileUtil", "catch read from memory error", e);
                            } catch (OutOfMemoryError e) {
                                Log.w("MemoryFileUtil", "catch oom exception", e);
                            } finally {
                                if (fileInputStream != null) {
                                    try {
                                        fileInputStream.close();
                                    } catch (IOException e) {
                                        Log.w("MemoryFileUtil", "catch close FileInputStream error", e);
                                    }
                                }
                            }
                        }
                        // The descriptor is closed whether or not a stream was opened on it.
                        if (parcelFileDescriptor != null) {
                            try {
                                parcelFileDescriptor.close();
                            } catch (IOException e) {
                                Log.w("MemoryFileUtil", "catch close fd error", e);
                            }
                        }
                        Bitmap bitmap = null;
                        if (pixels != null) {
                            try {
                                // ARGB_8888 stores 4 bytes per pixel, which matches the cap above.
                                // copyPixelsFromBuffer throws IllegalArgumentException when the
                                // buffer holds fewer bytes than the bitmap needs, and that is
                                // caught and logged.
                                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                                bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
                            } catch (IllegalArgumentException e) {
                                Log.w("MemoryFileUtil", "catch illegal argument exception", e);
                            } catch (OutOfMemoryError e) {
                                Log.w("MemoryFileUtil", "catch oom exception", e);
                            }
                        } else {
                            Log.d("MemoryFileUtil", "getSnapShot with data is null");
                        }
                        // snapshotFrame receives the bitmap even when it is null. The result is
                        // kept through a weak reference on the switcher, which
                        // onServiceDisconnected clears, and is added to the overlay of the decor
                        // view's parent, which must be a ViewGroup.
                        RoundedFrameLayout overlay = AtomicHelper.snapshotFrame(view.getContext(), view, bitmap);
                        FloatingSwitcher owner = this.switcher;
                        owner.getClass();
                        WeakReference weakReference = new WeakReference(overlay);
                        owner.overlayRef = weakReference;
                        if (weakReference.get() != null) {
                            ((ViewGroup) view.getParent()).getOverlay().add((View) owner.overlayRef.get());
                            break;
                        }
                    }
                    break;
                }
                case 9: {
                    TitleBarActivity activity = getActivity();
                    // Only type 9 puts a value in the reply: true only when the activity is found
                    // and is already finishing.
                    bundle.putBoolean("check_finishing", activity != null && activity.isFinishing());
                    break;
                }
                case 10: {
                    TitleBarActivity activity = getActivity();
                    if (activity != null) {
                        // finish is posted on the switcher's container view, so it runs on the UI
                        // thread after 160 ms, and only if the activity was found at the time of
                        // the call.
                        this.switcher.container.postDelayed(activity::finish, 160L);
                        break;
                    }
                    break;
                }
                case 11: {
                    FloatingSwitcher instance = FloatingSwitcher.instance;
                    // Runs the same exit pass as type 3 but without the unbind. It shares
                    // lastSyncTime with type 3, so while that timestamp is throttled, a type 11
                    // call after a type 3 does nothing.
                    if (!FloatingSwitcher.isThrottled(instance.lastSyncTime)) {
                        instance.lastSyncTime = System.currentTimeMillis();
                        int i = 0;
                        while (i < instance.tasks.size()) {
                            ArrayList arrayList = (ArrayList) instance.tasks.valueAt(i);
                            for (int size = arrayList.size() - 1; size >= 0; size--) {
                                TitleBarActivity activity = ((FloatingTaskInfo) arrayList.get(size)).activity;
                                int index = ((FloatingTaskInfo) arrayList.get(size)).index;
                                int taskCount = instance.taskCount(((FloatingTaskInfo) arrayList.get(size)).taskId);
                                if (activity != null && index != taskCount - 1) {
                                    activity.exit();
                                }
                            }
                            i++;
                        }
                        break;
                    }
                    break;
                }
            }
            reply.writeNoException();
            reply.writeBundle(bundle);
            return true;
        }
        // INTERFACE_TRANSACTION is answered with the descriptor string, and any other code falls
        // back to Binder's default handling.
        if (code != IBinder.INTERFACE_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        reply.writeString("miuix.appcompat.app.floatingactivity.multiapp.IServiceNotify");
        return true;
    }

    @Override // android.os.Binder
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return dispatchTransact(code, data, reply, flags);
    }
}
