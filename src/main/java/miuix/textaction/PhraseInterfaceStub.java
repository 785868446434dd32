/*
 * Handles binder calls for the phrase interface. Transaction 1 carries an optional callback binder
 * and two optional rectangles. After reading them, the phrase list is queried: an empty list
 * starts the add-phrase screen, and a non-empty one is shown by a popup posted to the main thread.
 * If neither the international-build flag nor the cross-process agreement check passes, the
 * request is handed to InputMethodUtil.callPhraseAndClipBoardToCta instead. The stub must be a
 * PhraseBinder at runtime, because the handler casts itself to reach the service context.
 */
package miuix.textaction;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.miui.inputmethod.InputMethodUtil;
import com.miui.phrase.AddPhraseActivity;

import java.util.ArrayList;

import miui.os.Build;

import app.phrase2.PhraseListPopup;
import app.phrase2.PhraseBinder;

public abstract class PhraseInterfaceStub extends Binder implements IInterface {

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        PhrasePopCallback callback;
        // Codes 1 through 16777215, the user transaction range, must begin with the interface
        // token; a mismatch makes enforceInterface throw SecurityException.
        if (code >= 1 && code <= 16777215) {
            data.enforceInterface("miuix.textaction.IPhraseInterface");
        }
        // 1598968902 is IBinder.INTERFACE_TRANSACTION, answered by writing the descriptor; every
        // other code except 1 goes to Binder's default handling.
        if (code == 1598968902) {
            reply.writeString("miuix.textaction.IPhraseInterface");
            return true;
        } else if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        } else {
            IBinder callbackBinder = data.readStrongBinder();
            if (callbackBinder == null) {
                callback = null;
            } else {
                // A binder from the same process yields its local object directly, a remote binder
                // is wrapped in PhraseCallbackProxy, and a null binder leaves the callback null.
                IInterface localInterface = callbackBinder.queryLocalInterface("miuix.textaction.IPhrasePopCallback");
                if (localInterface != null && (localInterface instanceof PhrasePopCallback)) {
                    callback = (PhrasePopCallback) localInterface;
                } else {
                    PhraseCallbackProxy phraseCallbackProxy = new PhraseCallbackProxy();
                    phraseCallbackProxy.remote = callbackBinder;
                    callback = phraseCallbackProxy;
                }
            }
            // Each rectangle is preceded by an int flag, so these reads must stay in this order to
            // match the sender; a 0 flag gives null and consumes no Rect.
            Rect firstRect = data.readInt() != 0 ? Rect.CREATOR.createFromParcel(data) : null;
            Rect secondRect = data.readInt() != 0 ? Rect.CREATOR.createFromParcel(data) : null;

            PhraseBinder phraseBinder = (PhraseBinder) this;

            // Clears the caller's identity so the query and activity start below run under this
            // process's identity; the returned token is not kept.
            Binder.clearCallingIdentity();

            if (Build.IS_INTERNATIONAL_BUILD || InputMethodUtil.isCtaAgreedCrossProcess(phraseBinder.service)) {
                ArrayList<String> phrases = InputMethodUtil.queryPhrase(phraseBinder.service);
                if (phrases.size() == 0) {
                    Intent intent = new Intent(phraseBinder.service, AddPhraseActivity.class);
                    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, required when starting an
                    // activity from a service context.
                    intent.addFlags(268435456);
                    phraseBinder.service.startActivity(intent);
                } else {
                    (new Handler(Looper.getMainLooper())).post(new PhraseListPopup(phraseBinder, callback, firstRect, secondRect, phrases));
                }
            } else {
                InputMethodUtil.callPhraseAndClipBoardToCta(phraseBinder.service);
            }
            // Transaction 1 reports success whichever branch ran.
            return true;
        }
    }
}
