/*
 * Carries the summary of one salary calculation as seven floats so it can be passed between
 * components as a Parcelable. Nothing is computed here, and nothing keeps the three pie parts
 * consistent with money or with each other.
 */
package com.ralbemex.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Summary of a salary calculation: the salary, insurance sum, tax rate and quick deduction, and
 * the three pie chart parts.
 */
public class WuXianShowDate implements Parcelable {
    private float money;
    private float baoXianPerSum;
    /**
     * taxRate and fastReduce are plain floats with no unit or range check, so a rate stored as 0.2
     * and one stored as 20 are both accepted.
     */
    private float taxRate;
    private float fastReduce;
    private float pieDateBaoXian;
    private float pieDateGeShui;
    private float pieDateShuiHou;

    /**
     * Empty constructor for filling the summary through the setters; every value starts at 0f.
     */
    public WuXianShowDate() {
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public float getBaoXianPerSum() {
        return baoXianPerSum;
    }

    public void setBaoXianPerSum(float baoXianPerSum) {
        this.baoXianPerSum = baoXianPerSum;
    }

    public float getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(float taxRate) {
        this.taxRate = taxRate;
    }

    public float getFastReduce() {
        return fastReduce;
    }

    public void setFastReduce(float fastReduce) {
        this.fastReduce = fastReduce;
    }

    public float getPieDateBaoXian() {
        return pieDateBaoXian;
    }

    public void setPieDateBaoXian(float pieDateBaoXian) {
        this.pieDateBaoXian = pieDateBaoXian;
    }

    public float getPieDateGeShui() {
        return pieDateGeShui;
    }

    public void setPieDateGeShui(float pieDateGeShui) {
        this.pieDateGeShui = pieDateGeShui;
    }

    public float getPieDateShuiHou() {
        return pieDateShuiHou;
    }

    public void setPieDateShuiHou(float pieDateShuiHou) {
        this.pieDateShuiHou = pieDateShuiHou;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the seven floats in declaration order, money first and pieDateShuiHou last; the
        // Parcel constructor must read them in the same order.
        dest.writeFloat(this.money);
        dest.writeFloat(this.baoXianPerSum);
        dest.writeFloat(this.taxRate);
        dest.writeFloat(this.fastReduce);
        dest.writeFloat(this.pieDateBaoXian);
        dest.writeFloat(this.pieDateGeShui);
        dest.writeFloat(this.pieDateShuiHou);
    }

    /**
     * All values are floats, so a reordered read fails silently: swapping the taxRate and
     * fastReduce reads would show the quick deduction as the rate.
     */
    protected WuXianShowDate(Parcel in) {
        this.money = in.readFloat();
        this.baoXianPerSum = in.readFloat();
        this.taxRate = in.readFloat();
        this.fastReduce = in.readFloat();
        this.pieDateBaoXian = in.readFloat();
        this.pieDateGeShui = in.readFloat();
        this.pieDateShuiHou = in.readFloat();
    }

    /**
     * Public static final CREATOR that Android looks up by name when unmarshalling this class.
     */
    public static final Parcelable.Creator<WuXianShowDate> CREATOR = new Parcelable.Creator<WuXianShowDate>() {
        @Override
        public WuXianShowDate createFromParcel(Parcel source) {
            return new WuXianShowDate(source);
        }

        @Override
        public WuXianShowDate[] newArray(int size) {
            return new WuXianShowDate[size];
        }
    };
}
