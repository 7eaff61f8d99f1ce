/*
 * Plain stand-in for LeanCloud's AVInstallation (com.avos.avoscloud), the device record of a cloud
 * push service no registry serves. It keeps the fields put into it and an installation id made once
 * and stored in the app's preferences; saving reaches no server and reports success on the main
 * thread.
 */
package com.avos.avoscloud;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AVInstallation {

    private static AVInstallation currentInstallation;

    private final Map<String, Object> fields = new HashMap<String, Object>();
    private String installationId;

    public static synchronized AVInstallation getCurrentInstallation() {
        if (currentInstallation == null) {
            currentInstallation = new AVInstallation();
        }
        return currentInstallation;
    }

    public void put(String key, Object value) {
        fields.put(key, value);
    }

    public synchronized String getInstallationId() {
        if (installationId == null) {
            SharedPreferences prefs = AVOSCloud.applicationContext == null ? null
                    : AVOSCloud.applicationContext.getSharedPreferences("AVInstallation", Context.MODE_PRIVATE);
            installationId = prefs == null ? null : prefs.getString("installationId", null);
            if (installationId == null) {
                installationId = UUID.randomUUID().toString().replace("-", "");
                if (prefs != null) {
                    prefs.edit().putString("installationId", installationId).apply();
                }
            }
        }
        return installationId;
    }

    public void saveInBackground() {
        saveInBackground(null);
    }

    public void saveInBackground(final SaveCallback callback) {
        getInstallationId();
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.done(null);
                }
            });
        }
    }
}
