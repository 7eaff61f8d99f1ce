/*
 * Carries one coupon's id, picture URL, title, date, price, collected and expiry flags and a move
 * flag. It can travel both as a Parcelable between Android components and through Java
 * serialization, and writeToParcel and CREATOR.createFromParcel must keep the same field order.
 */
package com.ralbemex.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CouponData implements Parcelable,Serializable {
    /**
     * All fields start null, and isMove starts false, until set; no value is checked.
     */
    String mCouponId;
    String mPicUrl;
    String mTitle;
    String mDate;
    String mPrice;
    String mCollected; // 1为收藏 0为未收藏
    String isExpire;  //1为过期，0为未过期
    boolean isMove;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCouponId);
        dest.writeString(mPicUrl);
        dest.writeString(mTitle);
        dest.writeString(mDate);
        dest.writeString(mPrice);
        dest.writeString(mCollected);
        dest.writeString(isExpire);
        // The boolean goes as a single byte, 1 for true and 0 for false, and is read back as true
        // for any nonzero byte.
        dest.writeByte((byte) (isMove ? 1 : 0));
    }

    public static final Creator<CouponData> CREATOR = new Creator<CouponData>() {

        @Override
        public CouponData createFromParcel(Parcel source) {
            // Starts from a new instance and fills it through the setters in exactly the write
            // order.
            CouponData data = new CouponData();
            data.setCouponId(source.readString());
            data.setPicUrl(source.readString());
            data.setTitle(source.readString());
            data.setDate(source.readString());
            data.setPrice(source.readString());
            data.setCollected(source.readString());
            data.setIsExpire(source.readString());
            data.setIsMove(source.readByte() != 0);
            return data;
        }

        @Override
        public CouponData[] newArray(int size) {
            return new CouponData[size];
        }
    };

    public void setCouponId(String id) {
        this.mCouponId = id;
    }

    public String getCouponId() {
        return this.mCouponId;
    }

    public void setPicUrl(String url) {
        this.mPicUrl = url;
    }

    public String getPicUrl() {
        return this.mPicUrl;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getTitle() {
        return this.mTitle;
    }

    public void setDate(String date) {
        this.mDate = date;
    }

    public String getDate() {
        return this.mDate;
    }

    public void setPrice(String price) {
        this.mPrice = price;
    }

    public String getPrice() {
        return this.mPrice;
    }

    public void setCollected(String isCollected) {
        this.mCollected = isCollected;
    }

    public String getCollected() {
        return this.mCollected;
    }

    public String getIsExpire() {
        return this.isExpire;
    }

    public void setIsExpire(String isExpire) {
        this.isExpire = isExpire;
    }

    public boolean getIsMove() {
        return isMove;
    }

    public void setIsMove(boolean isMove) {
        this.isMove = isMove;
    }


}
