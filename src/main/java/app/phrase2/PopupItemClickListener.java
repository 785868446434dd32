/*
 * Sends the tapped phrase as transaction code 1 to the remote callback behind the popup host's
 * anchor, then dismisses the popup.
 */
package app.phrase2;

import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;
import android.widget.AdapterView;

import miuix.textaction.PhraseCallbackProxy;

public final class PopupItemClickListener implements AdapterView.OnItemClickListener {
    public final PhrasePopDialog popup;

    public PopupItemClickListener(PhrasePopDialog phrasePopDialog) {
        this.popup = phrasePopDialog;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        PopCallbackHelper callbackHolder = this.popup.callbackHolder;
        // The click position indexes phrases directly, so this list must match what the list view
        // shows.
        String phrase = (String) this.popup.phrases.get(position);
        try {
            PhraseCallbackProxy proxy = (PhraseCallbackProxy) callbackHolder.host.anchor;
            Parcel parcel = Parcel.obtain();
            try {
                // The same interface token that PopupDismissListener writes goes first, followed
                // by the phrase string.
                parcel.writeInterfaceToken("miuix.textaction.IPhrasePopCallback");
                parcel.writeString(phrase);
                // One-way call with the selected phrase
                proxy.remote.transact(1, parcel, null, 1);
            } finally {
                parcel.recycle();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // The popup is dismissed even when the remote call failed.
        this.popup.dismiss();
    }
}
