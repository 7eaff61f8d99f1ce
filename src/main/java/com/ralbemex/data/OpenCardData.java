/*
 * Holds a bank's card-application entry: bank id and name, a link URL, an o2o URL and two counts.
 * All values are Strings with plain getters and setters, and the class is not Serializable.
 */
package com.ralbemex.data;

import java.util.ArrayList;

// 开卡对象
public class OpenCardData {
	
	private String mBankId;
	private String mBankName;
	private String mLinkUrl;
	/**
	 * Both counts are Strings; nothing here converts them to numbers.
	 */
	private String mYouNum;
	private String mApplyNum;
	private String o2oUrl;
	private ArrayList<OpenCardData> mOpenCardList;
	
	public String getmBankId() {
		return mBankId;
	}
	public void setmBankId(String mBankId) {
		this.mBankId = mBankId;
	}
	public String getmBankName() {
		return mBankName;
	}
	public void setmBankName(String mBankName) {
		this.mBankName = mBankName;
	}
	public String getmYouNum() {
		return mYouNum;
	}
	public void setmYouNum(String mYouNum) {
		this.mYouNum = mYouNum;
	}
	public String getmApplyNum() {
		return mApplyNum;
	}
	public void setmApplyNum(String mApplyNum) {
		this.mApplyNum = mApplyNum;
	}
	public String getmLinkUrl() {
		return mLinkUrl;
	}
	public void setmLinkUrl(String mLinkUrl) {
		this.mLinkUrl = mLinkUrl;
	}
	public String getO2oUrl() {
		return o2oUrl;
	}
	public void setO2oUrl(String o2oUrl) {
		this.o2oUrl = o2oUrl;
	}
	
	
}
