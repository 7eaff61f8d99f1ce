/*
 * Holds the current point-of-interest search keys: bank, two levels each of channel and position,
 * type, city, and a search range. Every key starts as an empty string rather than null, and the
 * range starts at 50000.
 */
package com.ralbemex.data;

public class POISearchkeyData {

	private String mBankKey ="";  //银行
	private String mChannelKey_lv1 ="";
	private String mChannelKey_lv2 ="";
	private String mPositionKey_lv1 ="";
	private String mPositionKey_lv2 ="";
	private String mTypeKey ="";  //类别
	private String mCityKey ="";  //城市
	
	private int mSearchR = 50000; //范围
	
	/**
	 * Clears every key except bank and city and sets the range back to 50000. For example, bank
	 * "x", type "y" and range 1000 become bank "x", type "" and range 50000. The 50000 here must
	 * match the field initializer so that a reset object and a new one start with the same range.
	 */
	public void resetAllExpectCityBank(){
		mChannelKey_lv1 ="";
		mChannelKey_lv2 ="";
		mPositionKey_lv1 ="";
		mPositionKey_lv2 ="";
		mTypeKey ="";
		mSearchR = 50000;
	}
	
	public void setBankKey(String mBankKey) {
		this.mBankKey = mBankKey;
	}
	public String getBankKey() {
		return mBankKey;
	}
	public void setChannelKeyLv1(String mChannelKey_lv1) {
		this.mChannelKey_lv1 = mChannelKey_lv1;
	}
	public String getChannelKeyLv1() {
		return mChannelKey_lv1;
	}
	public void setChannelKeyLv2(String mChannelKey_lv2) {
		this.mChannelKey_lv2 = mChannelKey_lv2;
	}
	public String getChannelKeyLv2() {
		return mChannelKey_lv2;
	}
	public void setPositionKeyLv1(String mPositionKey_lv1) {
		this.mPositionKey_lv1 = mPositionKey_lv1;
	}
	public String getPositionKeyLv1() {
		return mPositionKey_lv1;
	}
	public void setPositionKeyLv2(String mPositionKey_lv2) {
		this.mPositionKey_lv2 = mPositionKey_lv2;
	}
	public String getPositionKeyLv2() {
		return mPositionKey_lv2;
	}
	public void setTypeKey(String mTypeKey) {
		this.mTypeKey = mTypeKey;
	}
	public String getTypeKey() {
		return mTypeKey;
	}

	public void setCityKey(String mCityKey) {
		this.mCityKey = mCityKey;
	}
	public String getCityKey() {
		return mCityKey;
	}

	public void setSearchR(int mSearchR) {
		this.mSearchR = mSearchR;
	}
	public int getSearchR() {
		return mSearchR;
	}
	
	
}
