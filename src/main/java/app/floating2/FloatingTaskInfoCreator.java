/*
 * Rebuilds a FloatingTaskInfo from a parcel by reading its fields one after another in a fixed
 * sequence, and gives the framework typed arrays of it.
 */
package app.floating2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Parcelable.Creator of FloatingTaskInfo (kind 13): reads the fields in the order
 * FloatingTaskInfo.writeToParcel writes them.
 */
public class FloatingTaskInfoCreator implements Parcelable.Creator {
    public FloatingTaskInfoCreator(int kind) {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        // Fields the parcel does not carry, such as activity and notify, are not set here.
        FloatingTaskInfo info = new FloatingTaskInfo();
        info.index = parcel.readInt();
        info.taskId = parcel.readInt();
        info.identity = parcel.readString();
        // Flags travel as single bytes: any non-zero byte reads as true.
        info.notified = parcel.readByte() != 0;
        info.serviceNotifyIndex = parcel.readInt();
        info.register = parcel.readByte() != 0;
        info.openEnterAnimExecuted = parcel.readByte() != 0;
        return info;
    }

    @Override
    public Object[] newArray(int size) {
        return new FloatingTaskInfo[size];
    }
}
