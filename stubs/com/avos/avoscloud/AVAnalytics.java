/*
 * Plain stand-in for LeanCloud's AVAnalytics (com.avos.avoscloud), a cloud analytics service no
 * registry serves. Events and crash reporting are accepted and dropped.
 */
package com.avos.avoscloud;

import android.content.Context;

public class AVAnalytics {

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String tag) {
    }

    public static void enableCrashReport(Context context, boolean enable) {
    }
}
