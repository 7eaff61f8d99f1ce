package com.ralbemex.credit;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.feedback.Comment;
import com.avos.avoscloud.feedback.FeedbackThread;

import java.util.List;

/**
 * Background feedback sync started by MainActivity. When the fetch brings more comments than the
 * thread held before the sync, the "我的" tab (index 3, where the feedback screen is reached) is
 * flagged and its dot shown.
 */
class MainFeedbackSyncCallback implements FeedbackThread.SyncCallback {

    final MainActivity activity;
    final int count;

    MainFeedbackSyncCallback(MainActivity activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    @Override
    public void onCommentsSend(List<Comment> comments, AVException e) {
    }

    @Override
    public void onCommentsFetch(List<Comment> comments, AVException e) {
        if (e == null && comments.size() > count) {
            activity.setTabHasMsg(3, true);
            activity.selectTab(activity.tabHost.getCurrentTab());
        }
    }
}
