/*
 * Holds one city's name and its RateEntity, both as read from JSON, and moves them between
 * components as a Parcelable. The outer object writes the name and then hands off to RateEntity
 * through writeParcelable, so each class keeps its own write and read order, and the two orders
 * must match within each class. No value is parsed or checked here. An empty or non-numeric string
 * passes through unchanged, and any conversion to numbers is left to whoever reads the fields.
 */
package com.ralbemex.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Social insurance and housing fund rates of one city, read by Gson: the person and company
 * rates in percent and the minimum and maximum bases, all as text.
 */
public class WuXainCityRate implements Parcelable {
    private String cityName;
    /**
     * Stays null when the JSON has no rate object; writeParcelable and readParcelable carry null
     * through as null.
     */
    private RateEntity rate;

    /**
     * Empty constructor for Gson and for building by the setters; both fields start as null.
     */
    public WuXainCityRate() {
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public RateEntity getRate() {
        return rate;
    }

    public void setRate(RateEntity rate) {
        this.rate = rate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cityName);
        // writeParcelable records RateEntity's class name before its fields, which is why the
        // reader passes a class loader that can find that class.
        dest.writeParcelable(this.rate, flags);
    }

    protected WuXainCityRate(Parcel in) {
        this.cityName = in.readString();
        // Uses RateEntity's own class loader, so the nested class can be resolved from the name
        // that writeParcelable stored.
        this.rate = in.readParcelable(RateEntity.class.getClassLoader());
    }

    /**
     * Android unmarshals WuXainCityRate through this public static final field named CREATOR,
     * which lets the object travel in Intents and Bundles.
     */
    public static final Parcelable.Creator<WuXainCityRate> CREATOR = new Parcelable.Creator<WuXainCityRate>() {
        @Override
        public WuXainCityRate createFromParcel(Parcel source) {
            return new WuXainCityRate(source);
        }

        @Override
        public WuXainCityRate[] newArray(int size) {
            return new WuXainCityRate[size];
        }
    };

    /**
     * The rates of one city.
     */
    public static class RateEntity implements Parcelable {
        /**
         * The first twelve fields are person and company pairs, person first, for six kinds of
         * contribution; the last four are the min and max bases of gongJiJin and shebao.
         */
        private String yanglaoPerson;
        private String yanglaoCompany;
        private String medicalPerson;
        private String medicalCompany;
        private String unemploymentPerson;
        private String unemploymentCompany;
        private String gongShangPerson;
        private String gongShangCompany;
        private String birthPerson;
        private String birthCompany;
        private String jiJinPerson;
        private String jiJinCompany;
        private String gongJiJinMin;
        private String gongJiJinMax;
        private String shebaoMin;
        private String shebaoMax;

        /**
         * Empty constructor for Gson, which then sets the sixteen strings; any field missing from
         * the JSON stays null.
         */
        public RateEntity() {
        }

        public String getYanglaoPerson() {
            return yanglaoPerson;
        }

        public void setYanglaoPerson(String yanglaoPerson) {
            this.yanglaoPerson = yanglaoPerson;
        }

        public String getYanglaoCompany() {
            return yanglaoCompany;
        }

        public void setYanglaoCompany(String yanglaoCompany) {
            this.yanglaoCompany = yanglaoCompany;
        }

        public String getMedicalPerson() {
            return medicalPerson;
        }

        public void setMedicalPerson(String medicalPerson) {
            this.medicalPerson = medicalPerson;
        }

        public String getMedicalCompany() {
            return medicalCompany;
        }

        public void setMedicalCompany(String medicalCompany) {
            this.medicalCompany = medicalCompany;
        }

        public String getUnemploymentPerson() {
            return unemploymentPerson;
        }

        public void setUnemploymentPerson(String unemploymentPerson) {
            this.unemploymentPerson = unemploymentPerson;
        }

        public String getUnemploymentCompany() {
            return unemploymentCompany;
        }

        public void setUnemploymentCompany(String unemploymentCompany) {
            this.unemploymentCompany = unemploymentCompany;
        }

        public String getGongShangPerson() {
            return gongShangPerson;
        }

        public void setGongShangPerson(String gongShangPerson) {
            this.gongShangPerson = gongShangPerson;
        }

        public String getGongShangCompany() {
            return gongShangCompany;
        }

        public void setGongShangCompany(String gongShangCompany) {
            this.gongShangCompany = gongShangCompany;
        }

        public String getBirthPerson() {
            return birthPerson;
        }

        public void setBirthPerson(String birthPerson) {
            this.birthPerson = birthPerson;
        }

        public String getBirthCompany() {
            return birthCompany;
        }

        public void setBirthCompany(String birthCompany) {
            this.birthCompany = birthCompany;
        }

        public String getJiJinPerson() {
            return jiJinPerson;
        }

        public void setJiJinPerson(String jiJinPerson) {
            this.jiJinPerson = jiJinPerson;
        }

        public String getJiJinCompany() {
            return jiJinCompany;
        }

        public void setJiJinCompany(String jiJinCompany) {
            this.jiJinCompany = jiJinCompany;
        }

        public String getGongJiJinMin() {
            return gongJiJinMin;
        }

        public void setGongJiJinMin(String gongJiJinMin) {
            this.gongJiJinMin = gongJiJinMin;
        }

        public String getGongJiJinMax() {
            return gongJiJinMax;
        }

        public void setGongJiJinMax(String gongJiJinMax) {
            this.gongJiJinMax = gongJiJinMax;
        }

        public String getShebaoMin() {
            return shebaoMin;
        }

        public void setShebaoMin(String shebaoMin) {
            this.shebaoMin = shebaoMin;
        }

        public String getShebaoMax() {
            return shebaoMax;
        }

        public void setShebaoMax(String shebaoMax) {
            this.shebaoMax = shebaoMax;
        }

        @Override
        public int describeContents() {
            // Returns 0 because only strings are written, with no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes all sixteen strings in declaration order: the six person and company pairs,
            // then gongJiJinMin, gongJiJinMax, shebaoMin and shebaoMax. A new field has to be
            // added at the same position here and in the Parcel constructor.
            dest.writeString(this.yanglaoPerson);
            dest.writeString(this.yanglaoCompany);
            dest.writeString(this.medicalPerson);
            dest.writeString(this.medicalCompany);
            dest.writeString(this.unemploymentPerson);
            dest.writeString(this.unemploymentCompany);
            dest.writeString(this.gongShangPerson);
            dest.writeString(this.gongShangCompany);
            dest.writeString(this.birthPerson);
            dest.writeString(this.birthCompany);
            dest.writeString(this.jiJinPerson);
            dest.writeString(this.jiJinCompany);
            dest.writeString(this.gongJiJinMin);
            dest.writeString(this.gongJiJinMax);
            dest.writeString(this.shebaoMin);
            dest.writeString(this.shebaoMax);
        }

        /**
         * Reads the sixteen strings in the order writeToParcel wrote them. Strings carry no tags
         * in a Parcel, so a read out of step assigns values to the wrong fields: if the
         * yanglaoCompany read were skipped, medicalPerson would receive yanglaoCompany's value.
         */
        protected RateEntity(Parcel in) {
            this.yanglaoPerson = in.readString();
            this.yanglaoCompany = in.readString();
            this.medicalPerson = in.readString();
            this.medicalCompany = in.readString();
            this.unemploymentPerson = in.readString();
            this.unemploymentCompany = in.readString();
            this.gongShangPerson = in.readString();
            this.gongShangCompany = in.readString();
            this.birthPerson = in.readString();
            this.birthCompany = in.readString();
            this.jiJinPerson = in.readString();
            this.jiJinCompany = in.readString();
            this.gongJiJinMin = in.readString();
            this.gongJiJinMax = in.readString();
            this.shebaoMin = in.readString();
            this.shebaoMax = in.readString();
        }

        /**
         * Used by readParcelable in the outer class and by any direct unmarshalling of a
         * RateEntity.
         */
        public static final Parcelable.Creator<RateEntity> CREATOR = new Parcelable.Creator<RateEntity>() {
            @Override
            public RateEntity createFromParcel(Parcel source) {
                return new RateEntity(source);
            }

            @Override
            public RateEntity[] newArray(int size) {
                return new RateEntity[size];
            }
        };
    }
}
