/*
 * Turns loader messages into screen updates for ApplyCardRecordListActivity on the handler's
 * looper, reading and writing the activity's openCardList, recordList and dataManager fields
 * directly. Code 1048576 shows the error text when there is one, then the empty view. Code 1048581
 * carries the open-card list. For each stored record of apply type "1", the link of any open-card
 * entry with the same bank id is copied into the record, and the record is saved. All records are
 * then reloaded to choose between the empty view and the record list.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralbemex.data.ApplyCardRecordData;
import com.ralbemex.data.OpenCardData;
import com.ralbemex.database.ApplyCardRecordDao;
import com.ralbemex.util.Utility;

import java.util.ArrayList;
import java.util.List;

class ApplyCardRecordHandler extends Handler {
    final ApplyCardRecordListActivity activity;

    ApplyCardRecordHandler(ApplyCardRecordListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1048576:
                // A null obj skips only the error text; the empty view is still updated and
                // loading is still hidden.
                if (msg.obj != null) {
                    activity.showError("出问题啦:" + msg.obj);
                }
                //可以提示没有数据或出问题啦
                activity.updateEmptyView();
                activity.hideLoading();
                break;
            case 1048581:
                // Cleared before addAll so openCardList holds only this payload; the unchecked
                // cast needs obj to be a List of OpenCardData.
                activity.openCardList.clear();
                activity.openCardList.addAll((List<OpenCardData>) msg.obj);
                // 用开卡数据中的链接更新申请记录的查询地址
                activity.dataManager = ApplyCardRecordDao
                        .getInstance(activity);
                ArrayList<ApplyCardRecordData> bankApplyRecords = activity.dataManager
                        .queryByApplyType("1");
                if (Utility.isListNotEmpty(bankApplyRecords)) {
                    for (ApplyCardRecordData record : bankApplyRecords) {
                        // Every open-card entry is checked, so when several share a bank id the
                        // last one's link wins, e.g. entries (bank 3, link x) then (bank 3, link
                        // y) leave the record with y.
                        for (int i = 0; i < activity.openCardList.size(); i++) {
                            if (activity.openCardList.get(i).getmBankId()
                                    .equals(record.getBankId())) {
                                record.setNetqureyurl(activity.openCardList.get(i)
                                        .getmLinkUrl());
                            }
                        }
                        // Each record is written back even when no bank id matched, using its own
                        // apply type for the update.
                        activity.dataManager.update(record, record.getApplytype());
                    }
                }
                // Queried after the update loop so the rows shown carry the links just written.
                ArrayList<ApplyCardRecordData> allRecords = activity.dataManager
                        .queryByApplyType("");
                Log.i("allRecordCard2", "==" + allRecords.toString());
                // No rows shows the empty view; otherwise loading is hidden and recordList is
                // replaced wholesale before showRecords.
                if (!Utility.isListNotEmpty(allRecords)) {
                    // 没有记录可以提示
                    activity.updateEmptyView();
                    activity.hideLoading();
                } else {
                    activity.hideLoading();
                    activity.recordList.clear();
                    activity.recordList.addAll(allRecords);
                    activity.showRecords();
                }
                break;
        }
    }
}
