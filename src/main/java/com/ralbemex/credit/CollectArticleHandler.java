/*
 * Applies results for the collected-articles screen. A like or collect action reports success or
 * failure by code 9001 or 9002. A loaded page (1048581) goes to handleArticleList, and a load
 * error (1048576) goes to updateEmptyState. On action success, the handler also posts an
 * ArticleEventData on the default EventBus, so subscribers learn the article's new state.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;

import com.ralbemex.data.ArticleEventData;

import de.greenrobot.event.EventBus;

class CollectArticleHandler extends Handler {

    final CollectArticleListActivity activity;

    CollectArticleHandler(CollectArticleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        switch (msg.what) {
            case 9001: {
                activity.showMessage(activity.actionText + "成功");
                // The event carries the list position, the value 102 and the article id. typeFlag
                // 1 sets the like state and 2 sets the collect state, the same numbering
                // CollectArticleItemListener passes. activeFlag 1 means on and 0 means off; any
                // other value leaves the state unset.
                ArticleEventData eventData =
                        new ArticleEventData(activity.position, 102);
                eventData.setArticleId(activity.msgId);
                if (activity.typeFlag == 2) {
                    if (1 == activity.activeFlag) {
                        eventData.setHavecollect(true);
                    } else if (activity.activeFlag == 0) {
                        eventData.setHavecollect(false);
                    }
                } else if (activity.typeFlag == 1) {
                    if (1 == activity.activeFlag) {
                        eventData.setHavegood(true);
                    } else if (activity.activeFlag == 0) {
                        eventData.setHavegood(false);
                    }
                }
                EventBus.getDefault().post(eventData);
                break;
            }
            case 9002:
                activity.showMessage(activity.actionText + "失败");
                break;
            case 1048581:
                activity.handleArticleList(msg);
                break;
            case 1048576:
                activity.updateEmptyState();
                break;
        }
    }
}
