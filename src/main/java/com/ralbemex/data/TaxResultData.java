/*
 * Carries the figures of one tax result between Android components as a Parcelable. Each setter
 * only stores a value: sum is whatever the caller sets, not a total computed from the other
 * amounts, and unset floats stay 0 and unset details null. writeToParcel and the Parcel
 * constructor must list the fields in the same order, because CREATOR relies on that order to
 * rebuild the object on the receiving side.
 */
package com.ralbemex.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of a house purchase tax calculation. type picks the rows shown (0, 1 or 2).
 */
public class TaxResultData implements Parcelable {
    /**
     * Nothing here limits type to 0, 1 or 2, or clears amounts that a given type does not show.
     */
    private int type;
    /**
     * Six amounts, qiShui through jiaoYiFei, each have a text detail beside them; chanQuanFei and
     * sum have none.
     */
    private float qiShui;
    private String qiShuiDetail;
    private float zengZhiShui;
    private String zengZhiShuiDetail;
    private float geRenShui;
    private String geRenShuiDetail;
    private float zongHeDi;
    private String zongHeDiDetail;
    private float fangWuWeiXiu;
    private String fangWuWeiXiuDetail;
    private float jiaoYiFei;
    private String jiaoYiFeiDetail;
    private float chanQuanFei;
    private float sum;

    /**
     * Empty constructor for building a result through the setters; type and all floats start at 0,
     * and the details start at null.
     */
    public TaxResultData() {
    }

    public int getType() {
        return type;
    }

    public float getQiShui() {
        return qiShui;
    }

    public String getQiShuiDetail() {
        return qiShuiDetail;
    }

    public float getZengZhiShui() {
        return zengZhiShui;
    }

    public String getZengZhiShuiDetail() {
        return zengZhiShuiDetail;
    }

    public float getGeRenShui() {
        return geRenShui;
    }

    public String getGeRenShuiDetail() {
        return geRenShuiDetail;
    }

    public float getZongHeDi() {
        return zongHeDi;
    }

    public String getZongHeDiDetail() {
        return zongHeDiDetail;
    }

    public float getFangWuWeiXiu() {
        return fangWuWeiXiu;
    }

    public String getFangWuWeiXiuDetail() {
        return fangWuWeiXiuDetail;
    }

    public float getJiaoYiFei() {
        return jiaoYiFei;
    }

    public String getJiaoYiFeiDetail() {
        return jiaoYiFeiDetail;
    }

    public float getChanQuanFei() {
        return chanQuanFei;
    }

    public float getSum() {
        return sum;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setQiShui(float qiShui) {
        this.qiShui = qiShui;
    }

    public void setQiShuiDetail(String qiShuiDetail) {
        this.qiShuiDetail = qiShuiDetail;
    }

    public void setZengZhiShui(float zengZhiShui) {
        this.zengZhiShui = zengZhiShui;
    }

    public void setZengZhiShuiDetail(String zengZhiShuiDetail) {
        this.zengZhiShuiDetail = zengZhiShuiDetail;
    }

    public void setGeRenShui(float geRenShui) {
        this.geRenShui = geRenShui;
    }

    public void setGeRenShuiDetail(String geRenShuiDetail) {
        this.geRenShuiDetail = geRenShuiDetail;
    }

    public void setZongHeDi(float zongHeDi) {
        this.zongHeDi = zongHeDi;
    }

    public void setZongHeDiDetail(String zongHeDiDetail) {
        this.zongHeDiDetail = zongHeDiDetail;
    }

    public void setFangWuWeiXiu(float fangWuWeiXiu) {
        this.fangWuWeiXiu = fangWuWeiXiu;
    }

    public void setFangWuWeiXiuDetail(String fangWuWeiXiuDetail) {
        this.fangWuWeiXiuDetail = fangWuWeiXiuDetail;
    }

    public void setJiaoYiFei(float jiaoYiFei) {
        this.jiaoYiFei = jiaoYiFei;
    }

    public void setJiaoYiFeiDetail(String jiaoYiFeiDetail) {
        this.jiaoYiFeiDetail = jiaoYiFeiDetail;
    }

    public void setChanQuanFei(float chanQuanFei) {
        this.chanQuanFei = chanQuanFei;
    }

    public void setSum(float sum) {
        this.sum = sum;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 15 values: the int type, then six amount and detail pairs as a float followed by
        // a String, then chanQuanFei and sum as floats. A null detail is written as a null string
        // and reads back as null.
        dest.writeInt(this.type);
        dest.writeFloat(this.qiShui);
        dest.writeString(this.qiShuiDetail);
        dest.writeFloat(this.zengZhiShui);
        dest.writeString(this.zengZhiShuiDetail);
        dest.writeFloat(this.geRenShui);
        dest.writeString(this.geRenShuiDetail);
        dest.writeFloat(this.zongHeDi);
        dest.writeString(this.zongHeDiDetail);
        dest.writeFloat(this.fangWuWeiXiu);
        dest.writeString(this.fangWuWeiXiuDetail);
        dest.writeFloat(this.jiaoYiFei);
        dest.writeString(this.jiaoYiFeiDetail);
        dest.writeFloat(this.chanQuanFei);
        dest.writeFloat(this.sum);
    }

    /**
     * Reads the values back in exactly the order writeToParcel wrote them. Parcel keeps no field
     * names, so reading out of step, for example taking zengZhiShuiDetail before zengZhiShui,
     * returns wrong values for that field and every field after it.
     */
    protected TaxResultData(Parcel in) {
        this.type = in.readInt();
        this.qiShui = in.readFloat();
        this.qiShuiDetail = in.readString();
        this.zengZhiShui = in.readFloat();
        this.zengZhiShuiDetail = in.readString();
        this.geRenShui = in.readFloat();
        this.geRenShuiDetail = in.readString();
        this.zongHeDi = in.readFloat();
        this.zongHeDiDetail = in.readString();
        this.fangWuWeiXiu = in.readFloat();
        this.fangWuWeiXiuDetail = in.readString();
        this.jiaoYiFei = in.readFloat();
        this.jiaoYiFeiDetail = in.readString();
        this.chanQuanFei = in.readFloat();
        this.sum = in.readFloat();
    }

    /**
     * Android looks up this public static final field by the name CREATOR to unmarshal the class,
     * for example from an Intent extra; newArray lets typed arrays of results be read.
     */
    public static final Parcelable.Creator<TaxResultData> CREATOR = new Parcelable.Creator<TaxResultData>() {
        @Override
        public TaxResultData createFromParcel(Parcel source) {
            return new TaxResultData(source);
        }

        @Override
        public TaxResultData[] newArray(int size) {
            return new TaxResultData[size];
        }
    };
}
