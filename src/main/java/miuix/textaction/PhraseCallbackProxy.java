/*
 * Wraps a remote binder as a PhrasePopCallback, returning it from asBinder.
 */
package miuix.textaction;

import android.os.IBinder;

public final class PhraseCallbackProxy implements PhrasePopCallback {
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

}
