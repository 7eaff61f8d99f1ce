/*
 * Plain stand-in for LeanCloud's AVOSCloud (com.avos.avoscloud), a cloud service no registry serves.
 * initialize only remembers the application context; nothing is sent anywhere.
 */
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {

    public static Context applicationContext;

    public static void initialize(Context context, String applicationId, String clientKey) {
        applicationContext = context.getApplicationContext();
    }
}
