/*
 * Plain mutable holder for one bill heading: a month, a start day, an end day, a pay day and an
 * amount, all kept as unvalidated strings.
 */
package com.ralbemex.data;

public class BillTitleData {
	/**
	 * Every field starts null and stays so until its setter runs; no getter supplies a default.
	 */
	private String mMonth;
	private String mStartDay;
	private String mEndDay;
	private String mPayDay;
	private String mMoney;

	public void setMonth(String month) {
		mMonth = month;
	}

	public String getMonth() {
		return mMonth;
	}

	public void setStartDay(String day) {
		mStartDay = day;
	}

	public String getStartDay() {
		return mStartDay;
	}

	public void setEndDay(String day) {
		mEndDay = day;
	}

	public String getEndDay() {
		return mEndDay;
	}

	public void setPayDay(String day) {
		mPayDay = day;
	}

	public String getPayDay() {
		return mPayDay;
	}

	public void setMoney(String money) {
		mMoney = money;
	}

	public String getMoney() {
		return mMoney;
	}
}
