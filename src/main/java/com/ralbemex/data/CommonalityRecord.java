/*
 * Holds counts of five kinds of public record for a credit report and turns them into two display
 * lists. The constructor reads five titles from Android string resources into RecordDetail
 * entries, while getRecordDataList builds one CommonRecordData row per count from the current
 * field values on each call. Counts are set afterwards through the setters, so the order of use is
 * construct, set the counts, then read the data list.
 */
package com.ralbemex.data;

import android.content.Context;
import android.content.res.Resources;

import com.huishuakapa6.credit.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommonalityRecord implements Serializable {

    /**
     * Counts default to 0 and are stored as given; negative values are not rejected.
     */
    private int telecomNum;

    private int civilJudgeNum;

    private int enforceNum;

    private int administrativeNum;

    private int owingTaxesNum;

    /**
     * Replaced by each getRecordDataList call, so a list passed to setRecordDataList is lost at
     * the next read.
     */
    private List<CommonRecordData> recordDataList;
    private List<RecordDetail> recordDetailList;  //说明详情


    public CommonalityRecord(Context context ){

        // The Context is used only to read resources and is not stored, so the Serializable object
        // holds no reference to it.
        Resources resources = context.getResources();
        String title_1= resources.getString(R.string.detail_commonality_1);
        String title_2 = resources.getString(R.string.detail_commonality_2);
        String title_3 = resources.getString(R.string.detail_commonality_3);
        String title_4 = resources.getString(R.string.detail_commonality_4);
        String title_5 = resources.getString(R.string.detail_commonality_5);

        // Each entry gets only a title here, and the list order follows the resource ids 1 to 5.
        recordDetailList = new ArrayList<>();
        RecordDetail recordDetail_1 = new RecordDetail();
        recordDetail_1.setDetailTitle(title_1);
        RecordDetail recordDetail_2 = new RecordDetail();
        recordDetail_2.setDetailTitle(title_2);
        RecordDetail recordDetail_3 = new RecordDetail();
        recordDetail_3.setDetailTitle(title_3);
        RecordDetail recordDetail_4 = new RecordDetail();
        recordDetail_4.setDetailTitle(title_4);
        RecordDetail recordDetail_5 = new RecordDetail();
        recordDetail_5.setDetailTitle(title_5);

        recordDetailList.add(recordDetail_1);
        recordDetailList.add(recordDetail_2);
        recordDetailList.add(recordDetail_3);
        recordDetailList.add(recordDetail_4);
        recordDetailList.add(recordDetail_5);

    }

    public int getTelecomNum() {
        return telecomNum;
    }

    public void setTelecomNum(int telecomNum) {
        this.telecomNum = telecomNum;
    }

    public int getCivilJudgeNum() {
        return civilJudgeNum;
    }

    public void setCivilJudgeNum(int civilJudgeNum) {
        this.civilJudgeNum = civilJudgeNum;
    }

    public int getEnforceNum() {
        return enforceNum;
    }

    public void setEnforceNum(int enforceNum) {
        this.enforceNum = enforceNum;
    }

    public int getAdministrativeNum() {
        return administrativeNum;
    }

    public void setAdministrativeNum(int administrativeNum) {
        this.administrativeNum = administrativeNum;
    }

    public int getOwingTaxesNum() {
        return owingTaxesNum;
    }

    public void setOwingTaxesNum(int owingTaxesNum) {
        this.owingTaxesNum = owingTaxesNum;
    }

    public List<RecordDetail> getRecordDetailList() {
        return recordDetailList;
    }

    public void setRecordDetailList(List<RecordDetail> recordDetailList) {
        this.recordDetailList = recordDetailList;
    }

    public List<CommonRecordData> getRecordDataList() {
        // Builds a new list on every call, so a changed count shows up on the next call, while
        // lists returned earlier are not updated. For example, after setEnforceNum(2) the third
        // row carries 2; every row passes true as its third argument.
        recordDataList = new ArrayList<>();
        recordDataList.add(new CommonRecordData("电信欠费记录",telecomNum,true));
        recordDataList.add(new CommonRecordData("民事判决记录",civilJudgeNum,true));
        recordDataList.add(new CommonRecordData("强制执行记录",enforceNum,true));
        recordDataList.add(new CommonRecordData("行政处罚记录",administrativeNum,true));
        recordDataList.add(new CommonRecordData("欠税记录",owingTaxesNum,true));

        return recordDataList;
    }

    public void setRecordDataList(List<CommonRecordData> recordDataList) {
        this.recordDataList = recordDataList;
    }
}
