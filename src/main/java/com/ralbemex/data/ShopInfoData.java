/*
 * Holds one shop's descriptive strings, a bank list and an optional list of further shops, all
 * serialized together. Most strings start empty rather than null, so callers can read them before
 * any setter runs; the logo and brief content start null. Setters store values as given, except
 * setBankList, which copies into a list the object owns.
 */
package com.ralbemex.data;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopInfoData implements Serializable {

    /**
     * A fixed version number keeps data written by one build readable by another while the fields
     * stay compatible. Changing it makes earlier serialized shops unreadable.
     */
    private static final long serialVersionUID = 3141592653L;
    private String mShopId = "";
    private String mName = "";
    private String mPic = "";
    private String mAddress = "";
    private String mPhoneNum = "";
    private String mGoodNum = "";
    private String mHasGood = "";
    private String mCollectNum = "";
    private String mHasCollect = "";
    private String mBId = "";
    private String mBCount = "";
    private String mLat = "";
    private String mLng = "";

    private String mLogo;
    private String mBriefContent;

    /**
     * Created once with the object and never reassigned, so getBankList always returns this same
     * list, and any change made through it shows up in the shop.
     */
    private ArrayList<BankSaleData> mBankList = new ArrayList<BankSaleData>();
    /**
     * Null until setOtherShopList is called, then held by reference. Its entries are shops of this
     * same type and are serialized along with this one.
     */
    private ArrayList<ShopInfoData> mOtherShopList;

    public void setShopId(String shopId) {
        mShopId = shopId;
    }

    public String getShopId() {
        return mShopId;
    }

    public void setLat(String lat) {
        mLat = lat;
    }

    public String getLat() {
        return mLat;
    }

    public void setLng(String lng) {
        mLng = lng;
    }

    public String getLng() {
        return mLng;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setPic(String pic) {
        mPic = pic;
    }

    public String getPic() {
        return mPic;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setPhoneNum(String phonenum) {
        mPhoneNum = phonenum;
    }

    public String getPhoneNum() {
        return mPhoneNum;
    }

    public void setGoodNum(String goodnum) {
        mGoodNum = goodnum;
    }

    public String getGoodNum() {
        return mGoodNum;
    }

    public void setHasGood(String hasgood) {
        mHasGood = hasgood;
    }

    public String getHasGood() {
        return mHasGood;
    }

    public void setCollectNum(String collectnum) {
        mCollectNum = collectnum;
    }

    public String getCollectNum() {
        return mCollectNum;
    }

    public void setHasCollect(String hascollect) {
        mHasCollect = hascollect;
    }

    public String getHasCollect() {
        return mHasCollect;
    }

    public void setBId(String bid) {
        mBId = bid;
    }

    public String getBId() {
        return mBId;
    }

    public void setBCount(String bcount) {
        mBCount = bcount;
    }

    public String getBCount() {
        return mBCount;
    }

    public void setLogo(String logo) {
        mLogo = logo;
    }

    public String getLogo() {
        return mLogo;
    }

    public void setBriefContent(String briefContent) {
        this.mBriefContent = briefContent;
    }

    public String getBriefContent() {
        return mBriefContent;
    }

    /**
     * Clears first and then copies, so later edits to the caller's list do not reach this shop. A
     * null argument makes addAll throw after the clear, leaving the bank list empty.
     */
    public void setBankList(ArrayList<BankSaleData> list) {
        mBankList.clear();
        mBankList.addAll(list);
    }

    public ArrayList<BankSaleData> getBankList() {
        return mBankList;
    }

    public ArrayList<ShopInfoData> getOtherShopList() {
        return mOtherShopList;
    }

    public void setOtherShopList(ArrayList<ShopInfoData> mOtherShopList) {
        this.mOtherShopList = mOtherShopList;
    }
}
