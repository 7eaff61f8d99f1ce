/*
 * Pairs two strings and makes the pair Parcelable, so single pairs or lists of them can go into an
 * Intent or Bundle. writeToParcel sends the key and then the value, and the Parcel constructor
 * reads them back in that order.
 */
package com.ralbemex.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A key and its value, such as an import problem and its solution.
 */
public class KeyValueData implements Parcelable {
    /**
     * Both strings start null with the empty constructor, and a null passes through the parcel
     * unchanged.
     */
    private String key;
    private String value;

    public KeyValueData() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.value);
    }

    protected KeyValueData(Parcel in) {
        this.key = in.readString();
        this.value = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild single instances and arrays of this
     * class.
     */
    public static final Parcelable.Creator<KeyValueData> CREATOR = new Parcelable.Creator<KeyValueData>() {
        @Override
        public KeyValueData createFromParcel(Parcel source) {
            return new KeyValueData(source);
        }

        @Override
        public KeyValueData[] newArray(int size) {
            return new KeyValueData[size];
        }
    };
}
