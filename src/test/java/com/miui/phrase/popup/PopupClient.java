/*
 * Stands in for a client app of PhraseService. The constructor resets the app's phrase provider to
 * the given phrases and consent state, request sends the popup request as a raw binder
 * transaction, and Callback records what the service calls back. Tests then read service.dialog
 * and closeReceivers.
 */
package com.miui.phrase.popup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import com.miui.phrase.PhraseService;
import com.miui.phrase.ui.PhraseUi;

import java.util.ArrayList;
import java.util.List;

import app.phrase.PhraseColumns;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import receiver.PhraseCloseReceiver;

/** Plays the client app: stores phrases, binds PhraseService and sends transaction 1. */
final class PopupClient {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * A PhraseService created under Robolectric; the binder below comes from this instance's
     * onBind, so tests can inspect service.dialog after a transaction.
     */
    final PhraseService service = Robolectric.buildService(PhraseService.class).create().get();
    final IBinder binder = service.onBind(new Intent(app, PhraseService.class));

    /** The client's IPhrasePopCallback: records "1:phrase" and "2". */
    static final class Callback extends Binder {
        final List<String> calls = new ArrayList<>();

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Throws if the parcel's token isn't this descriptor, so a mismatched call fails the
            // test.
            data.enforceInterface("miuix.textaction.IPhrasePopCallback");
            // Code 1 carries one string, the picked phrase; any other code is recorded as its
            // number, such as "2".
            calls.add(code == 1 ? "1:" + data.readString() : String.valueOf(code));
            return true;
        }
    }

    /** The app's own provider with the app as caller; the seeded defaults are cleared. */
    PopupClient(boolean consent, String... phrases) throws InterruptedException {
        PhraseUi.startProvider();
        // A null selection deletes every row, so only the phrases passed in remain.
        app.getContentResolver().delete(PhraseColumns.CONTENT_URI, null, null);
        for (String words : phrases) {
            // Each phrase is stored with an empty sync id and status 2.
            PhraseUi.insert(words, "", 2);
        }
        PhraseUi.setConsent(consent);
    }

    /** Receivers of the popup still registered. */
    int closeReceivers() {
        int n = 0;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            n += w.broadcastReceiver instanceof PhraseCloseReceiver ? 1 : 0;
        }
        return n;
    }

    /** Transaction 1: callback, anchor Rect, window Rect, each Rect after a presence flag. */
    void request(Callback callback, Rect anchor, Rect window) throws Exception {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("miuix.textaction.IPhraseInterface");
        data.writeStrongBinder(callback);
        // The 1 before each Rect marks it as present, the layout an AIDL stub reads for a non-null
        // parcelable.
        data.writeInt(1);
        anchor.writeToParcel(data, 0);
        data.writeInt(1);
        window.writeToParcel(data, 0);
        // One-way, so there is no reply parcel; the idle below runs what the service posted to the
        // main thread.
        binder.transact(1, data, null, IBinder.FLAG_ONEWAY);
        data.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
