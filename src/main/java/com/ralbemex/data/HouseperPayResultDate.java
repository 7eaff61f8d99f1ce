/*
 * Passes the outcome of one prepayment calculation from the calculator to the result screen as a
 * Parcelable. A calculator fills it through the setters and the screen reads it through the
 * getters. writeToParcel and the Parcel constructor move all ten fields in one fixed order, two
 * strings among eight doubles, and CREATOR rebuilds an instance from that stream. Only the two
 * month-day fields are strings; every amount is a double.
 */
package com.ralbemex.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of a house loan prepayment calculation.
 */
public class HouseperPayResultDate implements Parcelable {
    /**
     * Amounts are stored as unrounded doubles, so a screen that shows two decimals does its
     * rounding on display.
     */
    private double havePaySum;
    private double havePayInterest;
    private double monthPerpay;
    private double oldMonthReduce;
    /**
     * The two month-day values are text rather than numbers, so they go through writeString and
     * readString. Both may be null, and Parcel carries a null string through unchanged.
     */
    private String oldMonthDay;
    private double nextNeedPay;
    private double newMonthReduce;
    private String newMonthDay;
    private double needOnecePay;
    private double interest;

    public HouseperPayResultDate() {
    }

    public double getHavePaySum() {
        return havePaySum;
    }

    public double getHavePayInterest() {
        return havePayInterest;
    }

    public double getMonthPerpay() {
        return monthPerpay;
    }

    public double getOldMonthReduce() {
        return oldMonthReduce;
    }

    public String getOldMonthDay() {
        return oldMonthDay;
    }

    public double getNextNeedPay() {
        return nextNeedPay;
    }

    public double getNewMonthReduce() {
        return newMonthReduce;
    }

    public String getNewMonthDay() {
        return newMonthDay;
    }

    public double getNeedOnecePay() {
        return needOnecePay;
    }

    public double getInterest() {
        return interest;
    }

    public void setHavePaySum(double havePaySum) {
        this.havePaySum = havePaySum;
    }

    public void setHavePayInterest(double havePayInterest) {
        this.havePayInterest = havePayInterest;
    }

    public void setMonthPerpay(double monthPerpay) {
        this.monthPerpay = monthPerpay;
    }

    public void setOldMonthReduce(double oldMonthReduce) {
        this.oldMonthReduce = oldMonthReduce;
    }

    public void setOldMonthDay(String oldMonthDay) {
        this.oldMonthDay = oldMonthDay;
    }

    public void setNextNeedPay(double nextNeedPay) {
        this.nextNeedPay = nextNeedPay;
    }

    public void setNewMonthReduce(double newMonthReduce) {
        this.newMonthReduce = newMonthReduce;
    }

    public void setNewMonthDay(String newMonthDay) {
        this.newMonthDay = newMonthDay;
    }

    public void setNeedOnecePay(double needOnecePay) {
        this.needOnecePay = needOnecePay;
    }

    public void setInterest(double interest) {
        this.interest = interest;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence here is four doubles, a string, two doubles, a string, then two doubles,
        // and it must match the constructor below field for field. Reading a string where a double
        // was written shifts every later value.
        dest.writeDouble(this.havePaySum);
        dest.writeDouble(this.havePayInterest);
        dest.writeDouble(this.monthPerpay);
        dest.writeDouble(this.oldMonthReduce);
        dest.writeString(this.oldMonthDay);
        dest.writeDouble(this.nextNeedPay);
        dest.writeDouble(this.newMonthReduce);
        dest.writeString(this.newMonthDay);
        dest.writeDouble(this.needOnecePay);
        dest.writeDouble(this.interest);
    }

    /**
     * Assigns every field from the parcel, so the copy matches the sender's object as long as both
     * sides agree on the order.
     */
    protected HouseperPayResultDate(Parcel in) {
        this.havePaySum = in.readDouble();
        this.havePayInterest = in.readDouble();
        this.monthPerpay = in.readDouble();
        this.oldMonthReduce = in.readDouble();
        this.oldMonthDay = in.readString();
        this.nextNeedPay = in.readDouble();
        this.newMonthReduce = in.readDouble();
        this.newMonthDay = in.readString();
        this.needOnecePay = in.readDouble();
        this.interest = in.readDouble();
    }

    public static final Parcelable.Creator<HouseperPayResultDate> CREATOR = new Parcelable.Creator<HouseperPayResultDate>() {
        @Override
        public HouseperPayResultDate createFromParcel(Parcel source) {
            return new HouseperPayResultDate(source);
        }

        @Override
        public HouseperPayResultDate[] newArray(int size) {
            return new HouseperPayResultDate[size];
        }
    };
}
