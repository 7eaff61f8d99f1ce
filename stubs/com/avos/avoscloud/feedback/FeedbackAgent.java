/*
 * Stand-in for LeanCloud's FeedbackAgent (com.avos.avoscloud.feedback), the entry to a cloud
 * feedback service no registry serves. Every agent in the process shares one default thread.
 */
package com.avos.avoscloud.feedback;

import android.content.Context;

public class FeedbackAgent {

    private static FeedbackThread defaultThread;

    public FeedbackAgent(Context context) {
    }

    public FeedbackThread getDefaultThread() {
        synchronized (FeedbackAgent.class) {
            if (defaultThread == null) {
                defaultThread = new FeedbackThread();
            }
            return defaultThread;
        }
    }
}
