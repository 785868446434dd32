/*
 * Client-side Binder proxy for the floating service. Each call writes the service's interface
 * token and its arguments into a fresh Parcel, sends it under transaction codes 2 to 5, and reads
 * any reply.
 */
package app.floating2;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class FloatingServiceProxy implements FloatingService {
    public final IBinder remote;

    public FloatingServiceProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    public final Bundle exchangeBundle(int type, Bundle bundle) throws RemoteException {
        // Parcels come from the shared pool and are recycled in finally, so they are returned even
        // when transact or readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("miuix.appcompat.app.floatingactivity.multiapp.IFloatingService");
            data.writeInt(type);
            data.writeBundle(bundle);
            // Flags 0 make this a blocking two-way call, so reply holds the result when transact
            // returns.
            this.remote.transact(2, data, reply, 0);
            // readException rethrows any exception the service wrote into the reply, before the
            // bundle is read.
            reply.readException();
            return reply.readBundle(FloatingServiceProxy.class.getClassLoader());
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    public final int registerServiceNotify(ServiceNotifyStub serviceNotifyStub, String identity) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("miuix.appcompat.app.floatingactivity.multiapp.IFloatingService");
            data.writeStrongBinder(serviceNotifyStub);
            data.writeString(identity);
            this.remote.transact(3, data, reply, 0);
            reply.readException();
            // The int returned is whatever the service wrote after its no-exception header.
            return reply.readInt();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    public final void unregisterServiceNotify(ServiceNotifyStub serviceNotifyStub, String identity) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("miuix.appcompat.app.floatingactivity.multiapp.IFloatingService");
            data.writeStrongBinder(serviceNotifyStub);
            data.writeString(identity);
            // Unlike the other calls, the reply is not read here, so an exception recorded by the
            // service is not rethrown.
            this.remote.transact(4, data, reply, 0);
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    public final void notifyTaskStatus(int status, String str) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("miuix.appcompat.app.floatingactivity.multiapp.IFloatingService");
            // The status string is written before the int, which is the reverse of the parameter
            // order, and the service must read them in this order.
            data.writeString(str);
            data.writeInt(status);
            this.remote.transact(5, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
