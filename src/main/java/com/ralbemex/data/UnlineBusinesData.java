/*
 * Holds one business circle's id and name. It has no setters, so the fields are filled only by
 * Gson through reflection or by the Parcel constructor.
 */
package com.ralbemex.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A business circle, read by Gson and passed to the picker as a parcelable list.
 */
public class UnlineBusinesData implements Parcelable {
    private String bizId;
    private String bizName;

    /**
     * No-argument constructor that Gson can use before it sets the fields.
     */
    public UnlineBusinesData() {
    }

    public String getBizId() {
        return bizId;
    }

    public String getBizName() {
        return bizName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes bizId and then bizName; the Parcel constructor must read them in this same order,
        // and null values round-trip as null.
        dest.writeString(this.bizId);
        dest.writeString(this.bizName);
    }

    protected UnlineBusinesData(Parcel in) {
        this.bizId = in.readString();
        this.bizName = in.readString();
    }

    public static final Parcelable.Creator<UnlineBusinesData> CREATOR = new Parcelable.Creator<UnlineBusinesData>() {
        @Override
        public UnlineBusinesData createFromParcel(Parcel source) {
            return new UnlineBusinesData(source);
        }

        @Override
        public UnlineBusinesData[] newArray(int size) {
            return new UnlineBusinesData[size];
        }
    };
}
