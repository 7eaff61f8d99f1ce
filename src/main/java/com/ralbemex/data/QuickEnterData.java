/*
 * Carries four display strings and a type for one entry, through plain getters and setters with no
 * checks.
 */
package com.ralbemex.data;

public class QuickEnterData {

	private String mTitle = "";
	private String mSubTitle = "";
	private String mPicUrl = "";
	private String mTarget = "";
	/**
	 * The other fields start as empty strings, but this one stays null until setType runs.
	 */
	private String mType;

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setSubTitle(String subTitle) {
		this.mSubTitle = subTitle;
	}

	public String getSubTitle() {
		return mSubTitle;
	}

	public void setPicUrl(String picUrl) {
		this.mPicUrl = picUrl;
	}

	public String getPicUrl() {
		return mPicUrl;
	}

	public void setTarget(String target) {
		this.mTarget = target;
	}

	public String getTarget() {
		return mTarget;
	}

	public void setType(String type) {
		this.mType = type;
	}

	public String getType() {
		return mType;
	}
}
