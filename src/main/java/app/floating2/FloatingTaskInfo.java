/*
 * Holds the per-activity state of one floating task: its position in the task, the owning task id,
 * its identity key and its registration flags. It flattens the plain fields into a Parcel.
 */
package app.floating2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedList;

import miuix.appcompat.app.TitleBarActivity;

public final class FloatingTaskInfo implements Parcelable {
    /**
     * Unmarshalling is done by FloatingTaskInfoCreator, which must read the fields in the order
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator<FloatingTaskInfo> CREATOR = new FloatingTaskInfoCreator(13);
    public TitleBarActivity activity;
    public int index;
    public String identity;
    public LinkedList pending;
    public boolean register;
    public ServiceNotifyStub notify;
    public boolean notified;
    public boolean openEnterAnimExecuted;
    public int serviceNotifyIndex;
    public int taskId;

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // The write order is index, taskId, identity, notified, serviceNotifyIndex, register and
        // openEnterAnimExecuted, with each boolean as one byte of 1 or 0. activity, pending and
        // notify are not written.
        parcel.writeInt(this.index);
        parcel.writeInt(this.taskId);
        parcel.writeString(this.identity);
        parcel.writeByte(this.notified ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.serviceNotifyIndex);
        parcel.writeByte(this.register ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.openEnterAnimExecuted ? (byte) 1 : (byte) 0);
    }

    @Override
    public final String toString() {
        return "{ index : " + this.index + "; taskId : " + this.taskId + "; taskId : " + this.taskId + "; identity : " + this.identity + "; serviceNotifyIndex : " + this.serviceNotifyIndex + "; register : " + this.register + "; isOpenEnterAnimExecuted : " + this.openEnterAnimExecuted + "; }";
    }
}
