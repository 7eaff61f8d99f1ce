/*
 * Reports the outcome of an article action on ArticleDetailActivity, using its actionText,
 * requestType and requestAction fields. Success updates the action state and, when eventData is
 * present, posts the object from eventData.clone() with its collect or like flag set on the
 * default EventBus.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;

import com.ralbemex.data.ArticleEventData;
import com.ralbemex.util.AppConfig;

import de.greenrobot.event.EventBus;

class ArticleActionHandler extends Handler {

    final ArticleDetailActivity activity;

    ArticleActionHandler(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0x232a:
            case 0x00100000:
                activity.showToast(activity.actionText + "失败");
                break;
            case 0x2329:
                activity.showToast(activity.actionText + "成功");
                activity.updateActionState(activity.requestType,
                        activity.requestAction);
                if (activity.eventData != null) {
                    // Flags are set on the object clone() returns, and that object, not eventData,
                    // is the one posted.
                    ArticleEventData data = activity.eventData.clone();
                    // requestType 2 handles collecting and 1 liking; action 1 sets the flag, 0
                    // clears it, and any other action posts the object without changing a flag.
                    if (activity.requestType == 2) {
                        // 收藏操作回执
                        if (1 == activity.requestAction) {
                            data.setHavecollect(true);
                            // Only a new collect raises the new-favor flag in AppConfig; removing
                            // a collect leaves it as it was.
                            AppConfig.getInstance(activity).setWxArticleNewFavor(true);
                        } else if (activity.requestAction == 0) {
                            data.setHavecollect(false);
                        }
                    } else if (activity.requestType == 1) {
                        // 赞操作回执
                        if (1 == activity.requestAction) {
                            data.setHavegood(true);
                        } else if (activity.requestAction == 0) {
                            data.setHavegood(false);
                        }
                    }
                    EventBus.getDefault().post(data);
                }
                break;
        }
    }
}
