/*
 * Serializable bean for one bank sale activity: bank full and short names, sale type, title,
 * start, end and activity time strings, detail text, an open-card URL, and two display flags,
 * hasFavorable and expandAll. The times are kept as plain strings and are not parsed or checked
 * here.
 */
package com.ralbemex.data;

import java.io.Serializable;

public class BankSaleData implements Serializable {

    /**
     * An explicit serialVersionUID keeps older serialized objects readable after compatible
     * changes such as adding a field. Changing this number makes those objects fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 3141592654L;

    private String mBankName;//银行名
    private String mBankShortName;//银行缩写名
    private String mSaleType;//活动分类
    private String mTitle;
    private String mStartTime;
    private String mEndTime;
    private String mDetail;
    private String mActivityTime;
    private String mOpenCardUrl;
    /**
     * These initializers run only when an object is created with new. Deserialization restores the
     * stored values instead, and a field missing from an older stream gets the Java default, so
     * hasFavorable would read false, not true.
     */
    private boolean hasFavorable = true;
    private boolean expandAll = false;

    public boolean isExpandAll() {
        return expandAll;
    }

    public void setExpandAll(boolean expandAll) {
        this.expandAll = expandAll;
    }

    public boolean isHasFavorable() {
        return hasFavorable;
    }

    public void setHasFavorable(boolean hasFavorable) {
        this.hasFavorable = hasFavorable;
    }

    public void setBankName(String bankName){
        mBankName = bankName;
    }
    public String getBankName(){
        return mBankName;
    }

    public void setTitle(String title){
        mTitle = title;
    }
    public String getTitle(){
        return mTitle;
    }

    public void setStartTime(String startTime){
        mStartTime = startTime;
    }
    public String getStartTime(){
        return mStartTime;
    }

    public void setEndTime(String endTime){
        mEndTime = endTime;
    }
    public String getEndTime(){
        return mEndTime;
    }

    public void setDetail(String detail){
        mDetail = detail;
    }
    public String getDetail(){
        return mDetail;
    }

    public void setBankShortName(String bankShortName) {
        this.mBankShortName = bankShortName;
    }
    public String getBankShortName(){
        return mBankShortName;
    }

    public void setSaleType(String SaleType) {
        this.mSaleType = SaleType;
    }
    public String getSaleType(){
        return mSaleType;
    }

    public void setActivityTime(String activityTime){
        this.mActivityTime = activityTime;
    }
    public String getActivityTime(){
        return mActivityTime;
    }

    public String getOpenCardUrl() {
        return mOpenCardUrl;
    }

    public void setOpenCardUrl(String openCardUrl) {
        mOpenCardUrl = openCardUrl;
    }


}
