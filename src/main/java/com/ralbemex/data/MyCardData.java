/*
 * Plain holder for one bank card: bank id and name, card id, card number and limit, all as Strings
 * read and set through getters and setters. Unlike several data classes here, it is not
 * Serializable.
 */
package com.ralbemex.data;

public class MyCardData {

	private String mBankId;
	private String mBankName;
	private String mCardId;
	private String mCardNum;
	/**
	 * The limit is kept as text; nothing here parses it as a number.
	 */
	private String mCardLimit;
	
	public void setmBankId(String mBankId) {
		this.mBankId = mBankId;
	}
	public String getmBankId() {
		return mBankId;
	}
	public void setmBankName(String mBankName) {
		this.mBankName = mBankName;
	}
	public String getmBankName() {
		return mBankName;
	}
	public void setmCardId(String mCardId) {
		this.mCardId = mCardId;
	}
	public String getmCardId() {
		return mCardId;
	}
	public void setmCardNum(String mCardNum) {
		this.mCardNum = mCardNum;
	}
	public String getmCardNum() {
		return mCardNum;
	}
	public void setmCardLimit(String mCardLimit) {
		this.mCardLimit = mCardLimit;
	}
	public String getmCardLimit() {
		return mCardLimit;
	}
}
