/*
 * Summarises a loan credit record as five counts plus two lists built for display. The constructor
 * needs a Context to read two resource strings, which become the titles of two new RecordDetail
 * entries. The counts start at 0 and are filled in by setters. getRecordDataList turns the current
 * counts into labelled rows on each call.
 */
package com.ralbemex.data;

import android.content.Context;
import android.content.res.Resources;

import com.huishuakapa6.credit.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoanRecord implements Serializable {
	
	private int accountNum;
	private int closeNum;
	private int assuranceNum;
	private int overdueNum;
	private int seriousOverdueNum;
	
	private List<RecordDetail> recordDetailList;
	private List<CommonRecordData> recordDataList;
	
	public LoanRecord(Context context) {
		// Context must be non-null, since getResources() is called on it at once.
		Resources resources = context.getResources();
		recordDetailList = new ArrayList<RecordDetail>();
        RecordDetail item1 = new RecordDetail();
        item1.setDetailTitle(resources.getString(R.string.detail_loan_1));
        RecordDetail item2 = new RecordDetail();
        item2.setDetailTitle(resources.getString(R.string.detail_loan_2));
        recordDetailList.add(item1);
        recordDetailList.add(item2);
	}

	public int getAccountNum() {
		return accountNum;
	}

	public void setAccountNum(int accountNum) {
		this.accountNum = accountNum;
	}

	public int getCloseNum() {
		return closeNum;
	}

	public void setCloseNum(int closeNum) {
		this.closeNum = closeNum;
	}

	public int getAssuranceNum() {
		return assuranceNum;
	}

	public void setAssuranceNum(int assuranceNum) {
		this.assuranceNum = assuranceNum;
	}

	public int getOverdueNum() {
		return overdueNum;
	}

	public void setOverdueNum(int overdueNum) {
		this.overdueNum = overdueNum;
	}

	public int getSeriousOverdueNum() {
		return seriousOverdueNum;
	}

	public void setSeriousOverdueNum(int seriousOverdueNum) {
		this.seriousOverdueNum = seriousOverdueNum;
	}

	public List<RecordDetail> getRecordDetailList() {
		return recordDetailList;
	}

	public void setRecordDetailList(List<RecordDetail> recordDetailList) {
		this.recordDetailList = recordDetailList;
	}

	public List<CommonRecordData> getRecordDataList() {
		// Rebuilds the list on every call and replaces the field, so the result always reflects
		// the counts at call time. A list given to setRecordDataList is replaced on the next call.
		recordDataList = new ArrayList<CommonRecordData>();
		recordDataList.add(new CommonRecordData("账户数", accountNum, false));
		recordDataList.add(new CommonRecordData("未销户", closeNum, false));
		recordDataList.add(new CommonRecordData("担保数", assuranceNum, false));
		// The two overdue rows pass true and the first three rows pass false. For example, with
		// overdueNum 2 the fourth row carries 2 and true.
		recordDataList.add(new CommonRecordData("逾期数", overdueNum, true));
		recordDataList.add(new CommonRecordData("严重逾期", seriousOverdueNum, true));
		return recordDataList;
	}

	public void setRecordDataList(List<CommonRecordData> recordDataList) {
		this.recordDataList = recordDataList;
	}
}
