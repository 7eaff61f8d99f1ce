/*
 * Stand-in for LeanCloud's FeedbackThread (com.avos.avoscloud.feedback), a conversation kept by a
 * cloud feedback service no registry serves. It holds the comments the app adds and the contact.
 * sync reaches no server: on the main thread it hands the comments added since the last sync to
 * onCommentsSend and the whole list to onCommentsFetch.
 */
package com.avos.avoscloud.feedback;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class FeedbackThread {

    public interface SyncCallback {
        void onCommentsSend(List<Comment> comments, com.avos.avoscloud.AVException e);

        void onCommentsFetch(List<Comment> comments, com.avos.avoscloud.AVException e);
    }

    private final List<Comment> commentsList = new ArrayList<Comment>();
    private final List<Comment> unsent = new ArrayList<Comment>();
    private String contact;

    FeedbackThread() {
    }

    public List<Comment> getCommentsList() {
        return commentsList;
    }

    public void add(Comment comment) {
        commentsList.add(comment);
        unsent.add(comment);
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void sync(final SyncCallback callback) {
        final List<Comment> sent = new ArrayList<Comment>(unsent);
        unsent.clear();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCommentsSend(sent, null);
                callback.onCommentsFetch(commentsList, null);
            }
        });
    }
}
