/*
 * Handles results for WeChatArticleListActivity: list loads, empty states, and praise or collect
 * actions. Every message clears loadPending, which lets ArticleListScrollListener start another
 * page load. Every message also dismisses the progress dialog.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;

import com.ralbemex.data.ArticleEventData;
import com.ralbemex.util.AppConfig;

import de.greenrobot.event.EventBus;

class WeChatArticleHandler extends Handler {

	final WeChatArticleListActivity activity;

	WeChatArticleHandler(WeChatArticleListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.loadPending = false;
		if(activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		switch (msg.what) {
		case 1048576:
			activity.updateEmptyState();
			break;
		case 1048581:
			activity.handleArticleList(msg);
			break;
		// 9001 and 9002 report the outcome of the last praise or collect action, named by
		// actionText.
		case 9001:
			activity.showMessage(activity.actionText + "成功");
			// Carries the list position and article id and is posted on the default EventBus with the new
			// collect or praise state.
			final ArticleEventData articleEventData = new ArticleEventData(activity.actionPosition, 101);
			articleEventData.setArticleId(activity.msgId);
			// action type 2: collect, 1: praise; target state 1: set, 0: cleared
			if(activity.actionType == 2) {
				// An activeFlag other than 0 or 1 posts the event without setting either flag.
				// Only a new collect sets the article-favorite marker in AppConfig.
				if(1 == activity.activeFlag) {
					articleEventData.setHavecollect(true);
					AppConfig.getInstance(activity).setWxArticleNewFavor(true);
        		}else if(activity.activeFlag == 0) {
					articleEventData.setHavecollect(false);
				}
        	} else if(activity.actionType == 1) {
        		if(1 == activity.activeFlag) {
					articleEventData.setHavegood(true);
        		}else if(activity.activeFlag == 0) {
					articleEventData.setHavegood(false);
				}
        	}
			// EventBus delivers the event to every registered subscriber for ArticleEventData.
			EventBus.getDefault().post(articleEventData);
			break;
		case 9002:
			activity.showMessage(activity.actionText + "失败");
			break;
		}
	}
}
