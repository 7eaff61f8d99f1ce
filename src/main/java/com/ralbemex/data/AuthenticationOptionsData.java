/*
 * Parcelable value for one answer option. It travels inside AuthenticationQuestionData's typed
 * option list and is rebuilt through CREATOR.
 */
package com.ralbemex.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One option of an identity check question; index is its 1-based number.
 */
public class AuthenticationOptionsData implements Parcelable {
    private int index;
    private String option;

    /**
     * Needed for building options field by field; index stays 0 until set.
     */
    public AuthenticationOptionsData() {
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is index, then option. The Parcel constructor reads in this exact order, so a
        // new field must be added to both places at the same position.
        dest.writeInt(this.index);
        dest.writeString(this.option);
    }

    protected AuthenticationOptionsData(Parcel in) {
        this.index = in.readInt();
        this.option = in.readString();
    }

    /**
     * AuthenticationQuestionData's createTypedArrayList calls this CREATOR once per option when
     * reading its list back.
     */
    public static final Parcelable.Creator<AuthenticationOptionsData> CREATOR = new Parcelable.Creator<AuthenticationOptionsData>() {
        @Override
        public AuthenticationOptionsData createFromParcel(Parcel source) {
            return new AuthenticationOptionsData(source);
        }

        @Override
        public AuthenticationOptionsData[] newArray(int size) {
            return new AuthenticationOptionsData[size];
        }
    };
}
