/*
 * Holds one entry with a title, subtitle, picture URL, target, two extra strings, a type code, a
 * sub-list and two UI flags for edit mode and checked state. It only stores values; nothing here
 * reads mType to choose behaviour.
 */
package com.ralbemex.data;

import java.io.Serializable;
import java.util.ArrayList;

public class MainQuickData implements Serializable {
	/**
	 * Type codes are the strings "0" to "7", with "0" marking a custom category. They match mType
	 * only by string value, so compare them with equals.
	 */
	public static final String TYPE_CREDITSALE_SHOP = "1";
	public static final String TYPE_CREDITSALE_BANK = "2";
	public static final String TYPE_CREDITSALE_POINTMAIN = "3";
	public static final String TYPE_CREDITSALE_TYPE = "0";//自定义类别
	public static final String TYPE_CREDITSALE_COUPON = "4";
	public static final String TYPE_CREDITSALE_MARKET = "5";
	public static final String TYPE_CREDITSALE_HOTNEWS = "6";
	public static final String TYPE_CREDITSALE_POINTLIST = "7";

	private String mTitle;
	private String mSubTitle;
	private String mPicUrl;
	private String mTarget;
	private String mExtends1;
	private String mExtends2;
	private String mType; //自定义的类别
	/**
	 * Raw ArrayList with no element type; serializing this object succeeds only if every element
	 * is Serializable.
	 */
	private ArrayList mSubListData;
	
	/**
	 * Both flags start false; their accessors are getIsEdit/setIsEdit and getIsChecked/setChecked.
	 */
	private boolean isEdit;
	private boolean isChecked; //是否被选中
	
	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}
	public String getTitle() {
		return mTitle;
	}
	public void setSubTitle(String mSubTitle) {
		this.mSubTitle = mSubTitle;
	}
	public String getSubTitle() {
		return mSubTitle;
	}
	public void setPicUrl(String mPicUrl) {
		this.mPicUrl = mPicUrl;
	}
	public String getPicUrl() {
		return mPicUrl;
	}
	public void setTarget(String mTarget) {
		this.mTarget = mTarget;
	}
	public String getTarget() {
		return mTarget;
	}
	public void setExtends1(String mExtends1) {
		this.mExtends1 = mExtends1;
	}
	public String getExtends1() {
		return mExtends1;
	}
	public void setExtends2(String mExtends2) {
		this.mExtends2 = mExtends2;
	}
	public String getExtends2() {
		return mExtends2;
	}
	public void setType(String mType) {
		this.mType = mType;
	}
	public String getType() {
		return mType;
	}
	public ArrayList getmSubListData() {
		return mSubListData;
	}
	public void setmSubListData(ArrayList mSubListData) {
		this.mSubListData = mSubListData;
	}
	public void setIsEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}
	public boolean getIsEdit() {
		return isEdit;
	}
	public boolean getIsChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	
	
}
