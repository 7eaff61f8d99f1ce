/*
 * Applies the user's pick from a single-choice status dialog in WebActivity to the stored record
 * whose apply id is guangfangQueryApplyId. The position chooses a status code and a matching
 * description string. The record is marked as queried and updated in the DAO under its own apply
 * type. After that an EventBus "0" event is posted and the activity finishes. When
 * guangfangQueryApplyId is empty, nothing is written, but the event is still posted and the
 * activity still finishes.
 */
package com.ralbemex.credit;

import android.text.TextUtils;

import com.ralbemex.data.ApplyCardRecordData;
import com.ralbemex.database.ApplyCardRecordDao;
import com.huishuakapa6.credit.R;
import com.ralbemex.ui.SingleChoiceDialog;

import de.greenrobot.event.EventBus;

class ApplyRecordStatusListener implements SingleChoiceDialog.ChoiceListener {
    final WebActivity activity;

    ApplyRecordStatusListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChoice(int position) {
        ApplyCardRecordDao dao = ApplyCardRecordDao.getInstance(activity);
        if (!TextUtils.isEmpty(activity.guangfangQueryApplyId)) {
            ApplyCardRecordData record = dao
                    .findByApplyId(activity.guangfangQueryApplyId);
            String statusDesc = null;
            String status = null;
            // Position 0 gives status "1", 1 gives "2", 2 gives "0", and any other position,
            // including a negative one, gives "3".
            if (position == 0) {
                statusDesc = activity.getResources().getString(
                        R.string.apply_recoder_pass);
                status = "1";
            } else if (position == 1) {
                statusDesc = activity.getResources().getString(
                        R.string.apply_recoder_not_pass);
                status = "2";
            } else if (position == 2) {
                statusDesc = activity.getResources().getString(
                        R.string.apply_recoder_ing);
                status = "0";
            } else {
                statusDesc = activity.getResources().getString(
                        R.string.apply_recoder_no_recoder);
                status = "3";
            }
            record.setHaveQuered(1);
            record.setApplyStatusDesc(statusDesc);
            record.setApplyStatus(status);
            dao.update(record, record.getApplytype());
        }
        EventBus.getDefault().post("0");

        activity.finish();
    }


}
