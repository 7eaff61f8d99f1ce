/*
 * Holds one entry's descriptive strings and ids as a plain bean. Every field starts null, and each
 * setter stores its argument unchanged, with no trimming or checks.
 */
package com.ralbemex.data;

public class VoucherData {
    private String mTitle;
    private String mSubTitle;
    private String mId;
    private String mImage;
    private String mType;
    /**
     * Like every other field this is a String, so any numeric use needs parsing by the caller.
     * Null or non-numeric text passes through here unchanged.
     */
    private String mLookNum;
    private String mRaiseNum;
    private String mShopName;
    private String mIntro;
    private String mBankId;
    private String mDistance;

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public void setSubTitle(String subTitle) {
        mSubTitle = subTitle;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public String getImage() {
        return mImage;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }

    public void setLookNum(String lookNum) {
        mLookNum = lookNum;
    }

    public String getLookNum() {
        return mLookNum;
    }

    public void setRaiseNum(String raiseNum) {
        mRaiseNum = raiseNum;
    }

    public String getRaiseNum() {
        return mRaiseNum;
    }


    public void setShopName(String shopName) {
        mShopName = shopName;
    }

    public String getShopName() {
        return mShopName;
    }

    public void setIntro(String intro) {
        mIntro = intro;
    }

    public String getIntro() {
        return mIntro;
    }

    public void setBankId(String bankId) {
        mBankId = bankId;
    }

    public String getBankId() {
        return mBankId;
    }

    /**
     * Stored as given, with no unit or format applied here, so callers get back exactly the text
     * they supplied.
     */
    public void setDistance(String distance) {
        this.mDistance = distance;
    }

    public String getDistance() {
        return mDistance;
    }

}
