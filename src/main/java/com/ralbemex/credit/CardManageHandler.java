/*
 * Updates the card-management screen from posted messages. Code 1048576 shows the text it carries,
 * code 0 replaces the card list after a deletion and announces it, and 1048613 replaces the list
 * without any notice. Both list cases copy msg.obj into activity.cards and then set the adapter
 * again, so the list view redraws.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.List;

class CardManageHandler extends Handler {

    final CardManageActivity activity;

    CardManageHandler(CardManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1048576: {
                // A null obj shows nothing, so a sender may post this code without any text.
                if (msg.obj != null) {
                    Toast.makeText(activity.getApplication(), (CharSequence) msg.obj, Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            }
            case 0: {
                List newList = (List) msg.obj;
                // msg.obj must be a non-null List. Because clear() runs first, a null makes addAll
                // throw NullPointerException after the old cards are already gone.
                activity.cards.clear();
                activity.cards.addAll(newList);
                activity.cardListView.setAdapter(activity.cardAdapter);
                Toast.makeText(activity.getApplication(), "删除成功", Toast.LENGTH_SHORT).show();
                activity.updateEmptyView();
                // Any receiver of this action is told the card list changed after the deletion.
                activity.sendBroadcast(new Intent().setAction("com.ralbemex.action.BCAST_REFRESHCARDLIST"));
                break;
            }
            case 1048613: {
                List newList = (List) msg.obj;
                activity.cards.clear();
                activity.cards.addAll(newList);
                activity.cardListView.setAdapter(activity.cardAdapter);
                break;
            }
            default:
                break;
        }
    }
}
