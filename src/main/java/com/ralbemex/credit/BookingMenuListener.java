/*
 * Handles the menu shown in WebActivity after a booking. Position 0 stores one fixed local apply
 * entry and closes the page, and 1 opens the card list to apply for another card. Position 2
 * offers online or phone service through a bottom popup handled by BookingServicePopupListener,
 * and 4 closes the page. Other positions do nothing.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.view.Gravity;

import com.ralbemex.data.ApplyCardRecordData;
import com.ralbemex.database.ApplyCardRecordDao;
import com.ralbemex.ui.BottomListPopupWindow;
import com.ralbemex.ui.SingleChoiceDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

class BookingMenuListener implements SingleChoiceDialog.ChoiceListener {

    final WebActivity activity;

    BookingMenuListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChoice(int position) {
        switch (position) {
            case 0:
                // 添加我的申请
                if (activity.applyCardData != null) {
                    // applyCardData only decides whether the insert happens. None of its fields
                    // are copied into the record.
                    ApplyCardRecordDao dao = ApplyCardRecordDao
                            .getInstance(activity);
                    ApplyCardRecordData data = new ApplyCardRecordData();
                    // The leading space in the pattern stays part of the stored date string.
                    data.setApplyDate(new SimpleDateFormat(" yyyy-MM-dd")
                            .format(new Date()));
                    data.setCardTitle("预约办卡");
                    data.setApplyStatusDesc("审核中");
                    data.setApplyId("0000");
                    data.setApplytype("2");
                    data.setApplyStatus("0");
                    // Every booking record carries apply id "0000" and type "2". insert runs only
                    // when dao.exists reports no match, and the "have_new_apply" broadcast is sent
                    // only when insert returns a positive row id.
                    if (!dao.exists(data)) {
                        long insertId = dao.insert(data, "2");
                        if (insertId > 0) {
                            Intent intent = new Intent(
                                    "have_new_apply");
                            activity.sendBroadcast(intent);
                        }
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
                ArrayList<String> list = new ArrayList<String>();
                list.add("在线客服");
                list.add("电话客服");
                // The popup has no title, and its item order matches BookingServicePopupListener:
                // index 0 is online service and any other index is phone.
                BottomListPopupWindow popupWindow = new BottomListPopupWindow(
                        activity, null, list, new BookingServicePopupListener(this));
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
