// Stand-in for the device's cross-device clipboard data class (same name, so Bundles round-trip): a device's clip and items.
package com.xiaomi.dist.universalclipboardservice.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ThumbnailInfo implements Parcelable {
    public long timestamp;
    public ArrayList<Item> items;
    public String deviceId;
    public String deviceType;
    public String deviceName;

    public ThumbnailInfo() {
    }

    protected ThumbnailInfo(Parcel in) {
        timestamp = in.readLong();
        items = in.createTypedArrayList(Item.CREATOR);
        deviceId = in.readString();
        deviceType = in.readString();
        deviceName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(timestamp);
        dest.writeTypedList(items);
        dest.writeString(deviceId);
        dest.writeString(deviceType);
        dest.writeString(deviceName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ThumbnailInfo> CREATOR = new Creator<ThumbnailInfo>() {
        @Override
        public ThumbnailInfo createFromParcel(Parcel in) {
            return new ThumbnailInfo(in);
        }

        @Override
        public ThumbnailInfo[] newArray(int size) {
            return new ThumbnailInfo[size];
        }
    };

    /** One item of a clip: text, or a file with an optional thumbnail. */
    public static class Item implements Parcelable {
        public String fileName;
        public String mimeType;
        public long dataSize;
        public String text;
        public String htmlText;
        public String fileUri;
        public byte[] thumbImage;

        public Item() {
        }

        protected Item(Parcel in) {
            fileName = in.readString();
            mimeType = in.readString();
            dataSize = in.readLong();
            text = in.readString();
            htmlText = in.readString();
            fileUri = in.readString();
            thumbImage = in.createByteArray();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(fileName);
            dest.writeString(mimeType);
            dest.writeLong(dataSize);
            dest.writeString(text);
            dest.writeString(htmlText);
            dest.writeString(fileUri);
            dest.writeByteArray(thumbImage);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Item> CREATOR = new Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel in) {
                return new Item(in);
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };
    }
}
