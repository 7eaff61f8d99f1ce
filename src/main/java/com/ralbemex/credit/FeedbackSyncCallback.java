/*
 * Refreshes the feedback thread list in FeedBackActivity after the AVOSCloud feedback thread sends
 * or fetches comments. The returned list and the AVException are ignored, so the list is refreshed
 * even when a sync fails.
 */
package com.ralbemex.credit;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.feedback.Comment;
import com.avos.avoscloud.feedback.FeedbackThread;

import java.util.List;

/**
 *
 * 同步反馈消息的回调
 */
class FeedbackSyncCallback implements FeedbackThread.SyncCallback {

    final FeedBackActivity activity;

    FeedbackSyncCallback(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommentsSend(List<Comment> arg0, AVException e) {
        activity.threadAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCommentsFetch(List<Comment> arg0, AVException e) {
        activity.threadAdapter.notifyDataSetChanged();
    }

}
