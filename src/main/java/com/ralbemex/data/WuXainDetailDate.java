/*
 * Holds payment amounts, person and company, for six contribution kinds as floats, and passes them
 * between components as a Parcelable. Its twelve fields have the same names as the first twelve of
 * WuXainCityRate.RateEntity, which keeps rate text, but here they are numbers and there are no
 * base fields. No amount is derived in this class. Each amount stays 0 until it is set, and
 * writeToParcel and the Parcel constructor must keep one shared order.
 */
package com.ralbemex.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Amounts paid by the person and the company for each insurance and the housing fund.
 */
public class WuXainDetailDate implements Parcelable {
    /**
     * Fields come in person and company pairs, person first, and the parcel order follows this
     * declaration order.
     */
    private float yanglaoPerson;
    private float yanglaoCompany;
    private float medicalPerson;
    private float medicalCompany;
    private float unemploymentPerson;
    private float unemploymentCompany;
    private float gongShangPerson;
    private float gongShangCompany;
    private float birthPerson;
    private float birthCompany;
    private float jiJinPerson;
    private float jiJinCompany;

    /**
     * Empty constructor for filling the amounts through the setters; unset amounts stay 0f, and a
     * reader cannot tell them apart from an amount calculated as zero.
     */
    public WuXainDetailDate() {
    }

    public float getYanglaoPerson() {
        return yanglaoPerson;
    }

    public void setYanglaoPerson(float yanglaoPerson) {
        this.yanglaoPerson = yanglaoPerson;
    }

    public float getYanglaoCompany() {
        return yanglaoCompany;
    }

    public void setYanglaoCompany(float yanglaoCompany) {
        this.yanglaoCompany = yanglaoCompany;
    }

    public float getMedicalPerson() {
        return medicalPerson;
    }

    public void setMedicalPerson(float medicalPerson) {
        this.medicalPerson = medicalPerson;
    }

    public float getMedicalCompany() {
        return medicalCompany;
    }

    public void setMedicalCompany(float medicalCompany) {
        this.medicalCompany = medicalCompany;
    }

    public float getUnemploymentPerson() {
        return unemploymentPerson;
    }

    public void setUnemploymentPerson(float unemploymentPerson) {
        this.unemploymentPerson = unemploymentPerson;
    }

    public float getUnemploymentCompany() {
        return unemploymentCompany;
    }

    public void setUnemploymentCompany(float unemploymentCompany) {
        this.unemploymentCompany = unemploymentCompany;
    }

    public float getGongShangPerson() {
        return gongShangPerson;
    }

    public void setGongShangPerson(float gongShangPerson) {
        this.gongShangPerson = gongShangPerson;
    }

    public float getGongShangCompany() {
        return gongShangCompany;
    }

    public void setGongShangCompany(float gongShangCompany) {
        this.gongShangCompany = gongShangCompany;
    }

    public float getBirthPerson() {
        return birthPerson;
    }

    public void setBirthPerson(float birthPerson) {
        this.birthPerson = birthPerson;
    }

    public float getBirthCompany() {
        return birthCompany;
    }

    public void setBirthCompany(float birthCompany) {
        this.birthCompany = birthCompany;
    }

    public float getJiJinPerson() {
        return jiJinPerson;
    }

    public void setJiJinPerson(float jiJinPerson) {
        this.jiJinPerson = jiJinPerson;
    }

    public float getJiJinCompany() {
        return jiJinCompany;
    }

    public void setJiJinCompany(float jiJinCompany) {
        this.jiJinCompany = jiJinCompany;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only floats.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes twelve floats in declaration order, yanglaoPerson first and jiJinCompany last;
        // nothing here rejects negative or NaN values, so they are carried as they are.
        dest.writeFloat(this.yanglaoPerson);
        dest.writeFloat(this.yanglaoCompany);
        dest.writeFloat(this.medicalPerson);
        dest.writeFloat(this.medicalCompany);
        dest.writeFloat(this.unemploymentPerson);
        dest.writeFloat(this.unemploymentCompany);
        dest.writeFloat(this.gongShangPerson);
        dest.writeFloat(this.gongShangCompany);
        dest.writeFloat(this.birthPerson);
        dest.writeFloat(this.birthCompany);
        dest.writeFloat(this.jiJinPerson);
        dest.writeFloat(this.jiJinCompany);
    }

    /**
     * Reads the twelve floats back in the same order. Every value is a float, so a read out of
     * order raises no error but puts amounts in the wrong fields: swapping the first two reads
     * would exchange yanglaoPerson and yanglaoCompany.
     */
    protected WuXainDetailDate(Parcel in) {
        this.yanglaoPerson = in.readFloat();
        this.yanglaoCompany = in.readFloat();
        this.medicalPerson = in.readFloat();
        this.medicalCompany = in.readFloat();
        this.unemploymentPerson = in.readFloat();
        this.unemploymentCompany = in.readFloat();
        this.gongShangPerson = in.readFloat();
        this.gongShangCompany = in.readFloat();
        this.birthPerson = in.readFloat();
        this.birthCompany = in.readFloat();
        this.jiJinPerson = in.readFloat();
        this.jiJinCompany = in.readFloat();
    }

    /**
     * Android finds this public static final CREATOR by name to rebuild the object from a parcel,
     * such as an Intent extra.
     */
    public static final Parcelable.Creator<WuXainDetailDate> CREATOR = new Parcelable.Creator<WuXainDetailDate>() {
        @Override
        public WuXainDetailDate createFromParcel(Parcel source) {
            return new WuXainDetailDate(source);
        }

        @Override
        public WuXainDetailDate[] newArray(int size) {
            return new WuXainDetailDate[size];
        }
    };
}
