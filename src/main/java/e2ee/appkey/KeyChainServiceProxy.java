/*
 * Holds the remote service binder; callers transact on binder directly, and asBinder returns it.
 */
package e2ee.appkey;

import android.os.IBinder;

public final class KeyChainServiceProxy implements KeyChainService {
    public IBinder binder;

    @Override
    public final IBinder asBinder() {
        return binder;
    }
}
