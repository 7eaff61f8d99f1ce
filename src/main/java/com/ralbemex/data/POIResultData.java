/*
 * Stores one point-of-interest search result: ids, point type, names, address, phone, title, body
 * text, bank list, logo, category ids, coordinates, shop count, distance, store id, sale type, end
 * time, sale level and an expiry flag. Nearly all values are Strings copied in and out unchanged.
 * Only the coordinates are doubles and the expiry flag a boolean. Because the class is
 * Serializable, an instance can be written out as a whole.
 */
package com.ralbemex.data;

import java.io.Serializable;

public class POIResultData implements Serializable {

	private String mId;
	private String mPointType;
	private String mName;
	private String mBusinessName;
	private String mAddress;
	private String mTelphone;
	private String mTitle;
	private String mContent; //bodyinfo
	/**
	 * A single String, not a list; nothing here fixes how the banks inside it are separated.
	 */
	private String mBankList; //银行列表
	private String mLogo;
	private String mCategoryId;
	/**
	 * Both coordinates default to 0.0, so an unset point looks the same as one at latitude 0,
	 * longitude 0.
	 */
	private double mLongitude;
	private double mLatitude;
	/**
	 * Shop count and distance are text, so no unit or numeric range is enforced here.
	 */
	private String mShopCount;
	private String mDistance;
	private String mStoreId;
	private String mPCategoryId;
	private String mSaleType;
	/**
	 * End time is a String that is never parsed here, so isExpire is stored on its own and is not
	 * derived from it.
	 */
	private String mEndTime;
	private String mSaleLevel;
	/**
	 * Defaults to false; its setter is named setIsExpire while the getter is isExpire.
	 */
	private boolean isExpire = false;
	
	public void setId(String mId) {
		this.mId = mId;
	}
	public String getId() {
		return mId;
	}
	public void setPointType(String mPointType){
		this.mPointType = mPointType;
	}
	public String getPointType(){
		return this.mPointType;
	}

	public void setName(String mName) {
		this.mName = mName;
	}
	public String getName() {
		return mName;
	}
	public void setBusinessName(String mBusinessName) {
		this.mBusinessName = mBusinessName;
	}
	public String getBusinessName() {
		return mBusinessName;
	}
	public void setAddress(String mAddress) {
		this.mAddress = mAddress;
	}
	public String getAddress() {
		return mAddress;
	}
	public void setTelphone(String mTelphone) {
		this.mTelphone = mTelphone;
	}
	public String getTelphone() {
		return mTelphone;
	}
	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}
	public String getTitle() {
		return mTitle;
	}
	public void setContent(String mContent) {
		this.mContent = mContent;
	}
	public String getContent() {
		return mContent;
	}
	public void setBankList(String mBankList) {
		this.mBankList = mBankList;
	}
	public String getBankList() {
		return mBankList;
	}
	public void setLogo(String mLogo) {
		this.mLogo = mLogo;
	}
	public String getLogo() {
		return mLogo;
	}
	public void setCategoryId(String mCategoryId) {
		this.mCategoryId = mCategoryId;
	}
	public String getCategoryId() {
		return mCategoryId;
	}
	public void setLongitude(double mLongitude) {
		this.mLongitude = mLongitude;
	}
	public double getLongitude() {
		return mLongitude;
	}
	public void setLatitude(double mLatitude) {
		this.mLatitude = mLatitude;
	}
	public double getLatitude() {
		return mLatitude;
	}
	public void setShopCount(String mShopCount) {
		this.mShopCount = mShopCount;
	}
	public String getShopCount() {
		return mShopCount;
	}
	public void setDistance(String mDistance) {
		this.mDistance = mDistance;
	}
	public String getDistance() {
		return mDistance;
	}
	
	public void setStoreId(String mStoreId) {
		this.mStoreId = mStoreId;
	}
	public String getStoreId() {
		return mStoreId;
	}
	public void setPCategoryId(String mPCategoryId) {
		this.mPCategoryId = mPCategoryId;
	}
	public String getPCategoryId() {
		return mPCategoryId;
	}
	public void setSaleType(String mSaleType) {
		this.mSaleType = mSaleType;
	}
	public String getSaleType() {
		return mSaleType;
	}
	public void setEndTime(String mEndTime) {
		this.mEndTime = mEndTime;
	}
	public String getEndTime() {
		return mEndTime;
	}
	public void setSaleLevel(String mSaleLevel) {
		this.mSaleLevel = mSaleLevel;
	}
	public String getSaleLevel() {
		return mSaleLevel;
	}
	public boolean isExpire() {
		return isExpire;
	}
	public void setIsExpire(boolean isExpire) {
		this.isExpire = isExpire;
	}
}
