/*
 * When the popup is dismissed, sends transaction code 2 to the remote callback behind the host's
 * anchor, then unregisters the close receiver from the host's service.
 */
package app.phrase2;

import android.content.DialogInterface;
import android.os.Parcel;
import android.os.RemoteException;

import miuix.textaction.PhraseCallbackProxy;
import receiver.PhraseCloseReceiver;

public final class PopupDismissListener implements DialogInterface.OnDismissListener {
    public final PhraseCloseReceiver receiver;
    public final PhraseListPopup host;

    public PopupDismissListener(PhraseListPopup host, PhraseCloseReceiver phraseCloseReceiver) {
        this.host = host;
        this.receiver = phraseCloseReceiver;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        PhraseListPopup host = this.host;
        try {
            PhraseCallbackProxy proxy = (PhraseCallbackProxy) host.anchor;
            // The parcel is recycled in the finally block, so it returns to the pool even when
            // transact throws.
            Parcel parcel = Parcel.obtain();
            try {
                parcel.writeInterfaceToken("miuix.textaction.IPhrasePopCallback");
                // One-way call reporting that the popup was dismissed
                proxy.remote.transact(2, parcel, null, 1);
            } finally {
                parcel.recycle();
            }
        } catch (RemoteException e) {
            // A failed remote call is only printed, and unregistering still happens.
            e.printStackTrace();
        }
        // This runs after every dismissal, so the receiver must already be registered on that
        // service; otherwise unregisterReceiver throws IllegalArgumentException.
        host.binder.service.unregisterReceiver(this.receiver);
    }
}
