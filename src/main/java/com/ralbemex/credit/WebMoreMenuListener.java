/*
 * Handles the more-menu choices in WebActivity. Position 0 saves a local apply record built from
 * the current applyCardData and closes the page, and 1 opens the card list. Position 2 shows an
 * online-or-phone service popup handled by ServicePopupListener, and 4 closes the page. Other
 * positions do nothing.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.util.Log;
import android.view.Gravity;

import com.ralbemex.data.ApplyCardRecordData;
import com.ralbemex.database.ApplyCardRecordDao;
import com.ralbemex.ui.BottomListPopupWindow;
import com.ralbemex.ui.SingleChoiceDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

class WebMoreMenuListener implements SingleChoiceDialog.ChoiceListener {
    final WebActivity activity;

    WebMoreMenuListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChoice(int position) {
        // Logs each chosen position under the "feedback" tag before acting on it.
        Log.i("feedback", "pos=" + position);
        switch (position) {
        case 0:
            // 添加我的申请
            if (activity.applyCardData != null) {
                ApplyCardRecordDao dao = ApplyCardRecordDao
                        .getInstance(activity);
                ApplyCardRecordData data = new ApplyCardRecordData();
                // Unlike BookingMenuListener, the card id, logo, name and bank id come from
                // applyCardData. The apply id is the current time in milliseconds, so records
                // saved at different moments get distinct ids.
                data.setCardId(activity.applyCardData.getCardId());
                data.setApplyDate(new SimpleDateFormat(" yyyy-MM-dd")
                        .format(new Date()));
                data.setCardImageUrl(activity.applyCardData.getLogoUrl());
                data.setCardTitle(activity.applyCardData.getCardName());
                data.setBankId(activity.applyCardData.getBankId());
                data.setApplyStatusDesc("审核中");
                data.setApplyId(System.currentTimeMillis() + "");
                data.setApplyStatus("0");
                // The record is inserted with type "1", where the booking menu uses "2". The
                // "have_new_apply" broadcast is sent only for a positive row id.
                long rowId = dao.insert(data, "1");
                if (rowId > 0) {
                    Intent intent = new Intent("have_new_apply");
                    activity.sendBroadcast(intent);
                }
            }
            activity.finish();
            break;
        case 1:
            // "申请其他卡片",
            Intent intent = new Intent(activity, OpenCardListActivity.class);
            intent.putExtra("bankId", "");
            activity.startActivityForResult(intent, 101);
            BaseActivity.clearTaskExceptMain();
            break;
        case 2:
            // 联系客服
            ArrayList<String> list = new ArrayList<String>();
            list.add("在线客服");
            list.add("电话客服");
            BottomListPopupWindow popupWindow = new BottomListPopupWindow(
                    activity, null, list, new ServicePopupListener(this));
            popupWindow.showAtLocation(activity.rootView, Gravity.CENTER, 0, 0);
            break;
        case 4:
            // 返回首页
            activity.finish();
            break;
        default:
            break;
        }

    }

}
