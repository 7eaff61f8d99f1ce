/*
 * Carries one filter block for a selection screen: its heading texts, a column count, whether
 * several items may be chosen, the list of items, a property name and a page id. The ten-argument
 * constructor fills every field except nullAble, and the eleven-argument one runs it first and
 * then sets nullAble. The no-argument constructor leaves all fields at their defaults for later
 * setters. Because the class is Serializable, an instance can be written out whole only if every
 * item in the list is Serializable too.
 */
package com.ralbemex.data;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class IntelligentFilterData implements Serializable {

	private boolean nullAble = false;//整个模块是否可为空
	
	private String title;
	private String subTitle;
	private String btnText;
	private String extraTip;
	/**
	 * Held as one String rather than a list; nothing here parses it or checks it against
	 * itemDataList.
	 */
	private String selecteds;
	
	private int columNum;
	private boolean multiSelect;
	
	/**
	 * Stays null after the no-argument constructor until setItemDataList is called.
	 */
	private List<IntelligentFilterItemData> itemDataList;
	private String propertyName;
	private int pageId;
	
	public IntelligentFilterData() {
		
	}
	
	public IntelligentFilterData(String title, String subTitle, String btnText, String extraTip, String selecteds,
			int columNum, boolean multiSelect, IntelligentFilterItemData[] itemData, String propertyName, int pageId){
		this.title = title;
		this.subTitle = subTitle;
		this.btnText = btnText;
		this.extraTip = extraTip;
		this.selecteds = selecteds;
		
		this.columNum = columNum;
		this.multiSelect = multiSelect;
		
		// Arrays.asList wraps the array without copying it. Later writes to the caller's array
		// show up in this list, add or remove throw UnsupportedOperationException, and a null
		// array throws NullPointerException.
		itemDataList = Arrays.asList(itemData);
		
		this.propertyName = propertyName;
		this.pageId = pageId;
	}

	public IntelligentFilterData(String title, String subTitle, String btnText, String extraTip, String selecteds,
			int columNum, boolean multiSelect, IntelligentFilterItemData[] itemData, String propertyName, int pageId, boolean nullAble){
		// Delegates first because this() must be the first statement; nullAble is then set over
		// its default of false.
		this(title, subTitle, btnText, extraTip, selecteds, columNum, multiSelect, itemData, propertyName, pageId);
		this.nullAble = nullAble;
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getBtnText() {
		return btnText;
	}

	public void setBtnText(String btnText) {
		this.btnText = btnText;
	}

	public String getExtraTip() {
		return extraTip;
	}

	public void setExtraTip(String extraTip) {
		this.extraTip = extraTip;
	}

	public String getSelecteds() {
		return selecteds;
	}

	public void setSelecteds(String selecteds) {
		this.selecteds = selecteds;
	}

	public int getColumNum() {
		return columNum;
	}

	public void setColumNum(int columNum) {
		this.columNum = columNum;
	}

	public boolean isMultiSelect() {
		return multiSelect;
	}

	public void setMultiSelect(boolean multiSelect) {
		this.multiSelect = multiSelect;
	}

	public List<IntelligentFilterItemData> getItemDataList() {
		return itemDataList;
	}

	public void setItemDataList(List<IntelligentFilterItemData> itemDataList) {
		this.itemDataList = itemDataList;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	public int getPageId() {
		return pageId;
	}

	public void setPageId(int pageId) {
		this.pageId = pageId;
	}

	public boolean isNullAble() {
		return nullAble;
	}

	public void setNullAble(boolean nullAble) {
		this.nullAble = nullAble;
	}
	
	
}
