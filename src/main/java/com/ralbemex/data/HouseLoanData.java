/*
 * Carries the inputs of one loan calculation between screens as a Parcelable, so an Intent extra
 * can hold it. Setters fill the amounts, rates and month count. writeToParcel flattens the object,
 * and CREATOR rebuilds it through the Parcel constructor, so the two must handle the same fields
 * in the same order.
 */
package com.ralbemex.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Input of a house or car loan calculation: commercial (SD) and housing fund (GJJ) amounts with
 * their monthly rates, the down payment and the number of months.
 */
public class HouseLoanData implements Parcelable {
    private double prePay;
    private double sdVlaue;
    private double sdLilv;
    private double gjjValue;
    private double gjjLilv;
    /**
     * Counts months, so a 20-year loan is 240. It is an int, unlike the double amounts and rates.
     */
    private int stage;

    public HouseLoanData() {
    }

    public double getPrePay() {
        return prePay;
    }

    public void setPrePay(double prePay) {
        this.prePay = prePay;
    }

    public double getSDVlaue() {
        return sdVlaue;
    }

    public void setSDVlaue(double sdVlaue) {
        this.sdVlaue = sdVlaue;
    }

    public double getSDLilv() {
        return sdLilv;
    }

    public void setSDLilv(double sdLilv) {
        this.sdLilv = sdLilv;
    }

    public double getGJJValue() {
        return gjjValue;
    }

    public void setGJJValue(double gjjValue) {
        this.gjjValue = gjjValue;
    }

    public double getGJJLilv() {
        return gjjLilv;
    }

    public void setGJJLilv(double gjjLilv) {
        this.gjjLilv = gjjLilv;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is prePay, sdVlaue, sdLilv, gjjValue, gjjLilv, stage. The Parcel constructor
        // reads back in exactly this order, so a new field must be added at the same position in
        // both.
        dest.writeDouble(this.prePay);
        dest.writeDouble(this.sdVlaue);
        dest.writeDouble(this.sdLilv);
        dest.writeDouble(this.gjjValue);
        dest.writeDouble(this.gjjLilv);
        dest.writeInt(this.stage);
    }

    /**
     * The parcel holds raw values in sequence with no names, so a mismatch with writeToParcel
     * gives wrong numbers rather than an error.
     */
    protected HouseLoanData(Parcel in) {
        this.prePay = in.readDouble();
        this.sdVlaue = in.readDouble();
        this.sdLilv = in.readDouble();
        this.gjjValue = in.readDouble();
        this.gjjLilv = in.readDouble();
        this.stage = in.readInt();
    }

    public static final Parcelable.Creator<HouseLoanData> CREATOR = new Parcelable.Creator<HouseLoanData>() {
        @Override
        public HouseLoanData createFromParcel(Parcel source) {
            return new HouseLoanData(source);
        }

        @Override
        public HouseLoanData[] newArray(int size) {
            return new HouseLoanData[size];
        }
    };
}
