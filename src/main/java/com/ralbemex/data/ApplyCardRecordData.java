/*
 * Bean for one card application record: ids, the holder's name and id number, phone numbers, the
 * status code and its description, activation options, the card image as raw bytes, and several
 * more strings. It is Serializable and declares no serialVersionUID, so the JVM computes one from
 * the class's shape, and adding or changing fields makes previously serialized records unreadable.
 * Each of mActiveType, mActiveMethod and mParamType has two accessor pairs, for example
 * getActiveType and getmActiveType, that read and write the same field. A write through either
 * name is therefore seen through the other.
 */
package com.ralbemex.data;

import java.io.Serializable;
import java.util.Arrays;

public class ApplyCardRecordData implements Serializable {

    private String applyId;//申请id
    private String cardId;//信用卡id
    private String bankId;//所属银行id
    private String idcardid;//身份证号码
    private String name;//持卡人姓名
    private String applyphonenum;//预留手机号码
    private String cardImageUrl;//信用卡图片URL
    private String cardTitle;//信用卡名称
    private String applyDate;//申请日期
    private String applyStatus;//进度状态码，和Desc的码对应
    private String applyStatusDesc;//进度描述
    private String lkwd;
    private String wddh;
    private String mActiveType;//激活选项
    private String mActiveMethod;//激活选项方法
    private String mParamType;//激活选项参数描述
    /**
     * The getter and setter pass the same array reference in and out without copying. A caller
     * that changes the array after setCcardimgsrc or getCcardimgsrc therefore changes this record
     * too.
     */
    private byte[] ccardimgsrc;//信用卡
    private String netqureyurl;
    private String applytype;
    private String appointmentphone;
    /**
     * Boxed Integer, so the field is null until setHaveQuered runs, and assigning getHaveQuered()
     * to an int before then throws NullPointerException.
     */
    private Integer haveQuered;

    public ApplyCardRecordData(){
    }

    public Integer getHaveQuered(){
        return haveQuered;
    }
    /**
     * The parameter is a primitive int, so this setter can never put the field back to null.
     */
    public void setHaveQuered(int havequered){
        haveQuered=havequered;
    }

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCardImageUrl() {
        return cardImageUrl;
    }

    public void setCardImageUrl(String cardImageUrl) {
        this.cardImageUrl = cardImageUrl;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    public String getApplyStatusDesc() {
        return applyStatusDesc;
    }

    public void setApplyStatusDesc(String applyStatusDesc) {
        this.applyStatusDesc = applyStatusDesc;
    }

    public String getLkwd() {
        return lkwd;
    }

    public void setLkwd(String lkwd) {
        this.lkwd = lkwd;
    }

    public String getWddh() {
        return wddh;
    }

    public void setWddh(String wddh) {
        this.wddh = wddh;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    /**
     * Same field as getmActiveType/setmActiveType below. The m-prefixed pairs are aliases, not
     * separate data.
     */
    public String getActiveType() {
        return mActiveType;
    }

    public void setActiveType(String activeType) {
        mActiveType = activeType;
    }

    public String getActiveMethod() {
        return mActiveMethod;
    }

    public void setActiveMethod(String activeMethod) {
        mActiveMethod = activeMethod;
    }

    public String getParamType() {
        return mParamType;
    }

    public void setParamType(String paramType) {
        mParamType = paramType;
    }

    public String getIdcardid() {
		return idcardid;
	}

	public void setIdcardid(String idcardid) {
		this.idcardid = idcardid;
	}

	public String getApplyphonenum() {
		return applyphonenum;
	}

	public void setApplyphonenum(String applyphonenum) {
		this.applyphonenum = applyphonenum;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

    /**
     * These m-prefixed accessors duplicate getActiveType, getActiveMethod and getParamType above
     * and share their fields.
     */
    public String getmActiveType() {
        return mActiveType;
    }

    public void setmActiveType(String mActiveType) {
        this.mActiveType = mActiveType;
    }

    public String getmActiveMethod() {
        return mActiveMethod;
    }

    public void setmActiveMethod(String mActiveMethod) {
        this.mActiveMethod = mActiveMethod;
    }

    public String getmParamType() {
        return mParamType;
    }

    public void setmParamType(String mParamType) {
        this.mParamType = mParamType;
    }

    public byte[] getCcardimgsrc() {
        return ccardimgsrc;
    }

    public void setCcardimgsrc(byte[] ccardimgsrc) {
        this.ccardimgsrc = ccardimgsrc;
    }

    public String getNetqureyurl() {
        return netqureyurl;
    }

    public void setNetqureyurl(String netqureyurl) {
        this.netqureyurl = netqureyurl;
    }

    public String getApplytype() {
        return applytype;
    }

    public void setApplytype(String applytype) {
        this.applytype = applytype;
    }

    public String getAppointmentphone() {
        return appointmentphone;
    }

    public void setAppointmentphone(String appointmentphone) {
        this.appointmentphone = appointmentphone;
    }

    @Override
    public String toString() {
        // Arrays.toString lists every byte of ccardimgsrc, so a record holding a full image gives
        // a very long string. It prints "null" when no image is set.
        return "ApplyCardRecordData{" +
                "applyId='" + applyId + '\'' +
                ", cardId='" + cardId + '\'' +
                ", bankId='" + bankId + '\'' +
                ", idcardid='" + idcardid + '\'' +
                ", name='" + name + '\'' +
                ", applyphonenum='" + applyphonenum + '\'' +
                ", cardImageUrl='" + cardImageUrl + '\'' +
                ", cardTitle='" + cardTitle + '\'' +
                ", applyDate='" + applyDate + '\'' +
                ", applyStatus='" + applyStatus + '\'' +
                ", applyStatusDesc='" + applyStatusDesc + '\'' +
                ", lkwd='" + lkwd + '\'' +
                ", wddh='" + wddh + '\'' +
                ", mActiveType='" + mActiveType + '\'' +
                ", mActiveMethod='" + mActiveMethod + '\'' +
                ", mParamType='" + mParamType + '\'' +
                ", ccardimgsrc=" + Arrays.toString(ccardimgsrc) +
                ", netqureyurl='" + netqureyurl + '\'' +
                ", applytype='" + applytype + '\'' +
                ", appointmentphone='" + appointmentphone + '\'' +
                ", haveQuered=" + haveQuered +
                '}';
    }
}
