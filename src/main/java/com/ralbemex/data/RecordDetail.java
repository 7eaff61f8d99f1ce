/*
 * Keeps a title and its lines, and is both Serializable and Parcelable so it can be passed either
 * way. getDetailList returns the list itself, so callers fill it in place and getDetailCount, its
 * size, follows along: adding three lines gives 3. Parcelling writes the title and then the list,
 * and the Parcel constructor reads them in that order into a fresh ArrayList.
 */
package com.ralbemex.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Explanation lines of one credit report item; the count shown is the number of lines.
 */
public class RecordDetail implements Serializable, Parcelable {
    private String detailTitle;
    /**
     * Starts as an empty list, so a new instance counts 0 rather than failing.
     */
    private List<String> detailList = new ArrayList<String>();

    public RecordDetail() {
    }

    public String getDetailTitle() {
        return detailTitle;
    }

    public void setDetailTitle(String detailTitle) {
        this.detailTitle = detailTitle;
    }

    public List<String> getDetailList() {
        return detailList;
    }

    public int getDetailCount() {
        return detailList.size();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.detailTitle);
        dest.writeStringList(this.detailList);
    }

    protected RecordDetail(Parcel in) {
        this.detailTitle = in.readString();
        this.detailList = in.createStringArrayList();
    }

    public static final Parcelable.Creator<RecordDetail> CREATOR = new Parcelable.Creator<RecordDetail>() {
        @Override
        public RecordDetail createFromParcel(Parcel source) {
            return new RecordDetail(source);
        }

        @Override
        public RecordDetail[] newArray(int size) {
            return new RecordDetail[size];
        }
    };
}
