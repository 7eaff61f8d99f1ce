/*
 * Holds four string values for one entry, each with a plain getter and setter and no checks, so
 * any value may be null or empty.
 */
package com.ralbemex.data;

public class ProgressInfoData {

	/**
	 * All four fields start null until their setters run.
	 */
	private String mAppleId;
	private String mBankName;
	private String mBankId;
	private String mStatue;

	public String getmAppleId() {
		return mAppleId;
	}
	public void setmAppleId(String mAppleId) {
		this.mAppleId = mAppleId;
	}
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
	public String getmStatue() {
		return mStatue;
	}
	public void setmStatue(String mStatue) {
		this.mStatue = mStatue;
	}
	
}
