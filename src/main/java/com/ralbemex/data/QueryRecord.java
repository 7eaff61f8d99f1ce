/*
 * Holds two query counts and two detail entries, and turns the counts into a fresh two-entry list
 * whenever that list is requested. The constructor reads both detail titles from string resources.
 * A Context is therefore needed only while building, and the object keeps no reference to it
 * afterwards.
 */
package com.ralbemex.data;

import android.content.Context;
import android.content.res.Resources;

import com.huishuakapa6.credit.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QueryRecord implements Serializable {
	private int organizationNum; // 机构查询次数
	private int personalNum; // 个人查询次数
	private List<CommonRecordData> recordDataList;
	private List<RecordDetail> recordDetailList;

	public QueryRecord(Context context) {
		Resources res = context.getResources();
		recordDetailList = new ArrayList<RecordDetail>();

		RecordDetail first = new RecordDetail();
		first.setDetailTitle(res.getString(R.string.detail_query_1));

		RecordDetail second = new RecordDetail();
		second.setDetailTitle(res.getString(R.string.detail_query_2));

		recordDetailList.add(first);
		recordDetailList.add(second);
	}
	
	// 机构查询次数
	public int getOrganizationNum() {
		return organizationNum;
	}

	public void setOrganizationNum(int organizationNum) {
		this.organizationNum = organizationNum;
	}

	// 个人查询次数
	public int getPersonalNum() {
		return personalNum;
	}

	public void setPersonalNum(int personalNum) {
		this.personalNum = personalNum;
	}

	public List<RecordDetail> getRecordDetailList() {
		return recordDetailList;
	}

	public void setRecordDetailList(List<RecordDetail> recordDetailList) {
		this.recordDetailList = recordDetailList;
	}

	/**
	 * Each call discards the stored list and rebuilds it from the current counts, so a list passed
	 * to setRecordDataList is never returned. For counts 3 and 5 the entries are (机构查询, 3) and
	 * (个人查询, 5).
	 */
	public List<CommonRecordData> getRecordDataList() {
		recordDataList = new ArrayList<CommonRecordData>();
		recordDataList.add(new CommonRecordData("机构查询", organizationNum, false));
		recordDataList.add(new CommonRecordData("个人查询", personalNum, false));
		return recordDataList;
	}

	public void setRecordDataList(List<CommonRecordData> recordDataList) {
		this.recordDataList = recordDataList;
	}
}
