/*
 * Holds five credit account counts and turns them into two display lists for a credit report. The
 * constructor reads three titles from Android string resources into RecordDetail entries, and
 * getRecordDataList builds one CommonRecordData row per count from the current fields on every
 * call. The counts are filled in through the setters after construction, so the data list should
 * be read after they are set.
 */
package com.ralbemex.data;

import android.content.Context;
import android.content.res.Resources;

import com.huishuakapa6.credit.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CreditRecord implements Serializable {

    private int accountNum;   //账户数

    private int closeNum;     //未销户数

    private int assuranceNum; //担保数

    private int overdueNum;  //逾期数

    private int seriousOverdueNum;  //严重逾期数

    /**
     * Replaced by each getRecordDataList call, so a list passed to setRecordDataList does not
     * survive the next read.
     */
    private List<CommonRecordData> recordDataList;
    private List<RecordDetail> recordDetailList;  //说明详情


    /**
     * The Context is used only to read resources and is not stored, so the Serializable object
     * holds no reference to it.
     */
    public CreditRecord(Context context) {

        Resources resources = context.getResources();
        String title_1 = resources.getString(R.string.detail_credit_1);
        String title_2 = resources.getString(R.string.detail_credit_2);
        String title_3 = resources.getString(R.string.detail_credit_3);

        // Only three detail entries are built, while the data list has five rows, so the two lists
        // differ in length and are not indexed together.
        recordDetailList = new ArrayList<>();
        RecordDetail recordDetail_1 = new RecordDetail();
        recordDetail_1.setDetailTitle(title_1);
        RecordDetail recordDetail_2 = new RecordDetail();
        recordDetail_2.setDetailTitle(title_2);
        RecordDetail recordDetail_3 = new RecordDetail();
        recordDetail_3.setDetailTitle(title_3);

        recordDetailList.add(recordDetail_1);
        recordDetailList.add(recordDetail_2);
        recordDetailList.add(recordDetail_3);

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

        // Builds a new list on every call. The first three rows (accounts, open accounts,
        // guarantees) pass false as their third argument, and the two overdue rows pass true; for
        // example, overdueNum 4 gives a fourth row carrying 4 and true.
        recordDataList = new ArrayList<>();
        recordDataList.add(new CommonRecordData("账户数",accountNum,false));
        recordDataList.add(new CommonRecordData("未销户",closeNum,false));
        recordDataList.add(new CommonRecordData("担保数",assuranceNum,false));
        recordDataList.add(new CommonRecordData("逾期数",overdueNum,true));
        recordDataList.add(new CommonRecordData("严重逾期",seriousOverdueNum,true));

        return recordDataList;
    }

    public void setRecordDataList(List<CommonRecordData> recordDataList) {
        this.recordDataList = recordDataList;
    }

}
