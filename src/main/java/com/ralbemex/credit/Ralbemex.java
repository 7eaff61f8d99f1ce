package com.ralbemex.credit;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.PushService;
import com.e.a.b.d_2;
import com.e.a.b.e_2;
import com.ralbemex.util.BannerImageLoader;

import java.io.File;

/**
 * Application entry point. It runs once per process before any activity.
 */
public class Ralbemex extends Application {

    private Handler handler = new ExclusiveListHandler2(this);

    @TargetApi(9)
    @Override
    public void onCreate() {
        super.onCreate();
        initCloud();
        initImageLoader(this);
    }
    private void initCloud() {
        AVOSCloud.initialize(this, "YOUR_APP_ID", "YOUR_APP_KEY");
        AVAnalytics.enableCrashReport(this, true);
        AVInstallation.getCurrentInstallation().saveInBackground(new InstallationSaveCallback2(this));
        // Pushes that name no target activity open MainActivity.
        PushService.setDefaultPushCallback(this, MainActivity.class);
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
    }
    /**
     * Static so the loader can be configured from a Context other than this Application. Call it
     * once before any image loads.
     */
    public static void initImageLoader(Context context) {
        File cacheDir = com.e.a.c.f.a(context,"Baikahui/Cache");
        e_2.a_2 config = new e_2.a_2(context)
                .a(3)
                .b(3)
                .a()
                .a(new com.e.a.a.b.a.c_2(4 * 1024 * 1024))
                .c(4 * 1024 * 1024)
                .d(50 * 1024 * 1024)
                .a(com.e.a.b.a.g.LIFO)
                .a(new com.e.a.a.a.a.b_2(cacheDir))
                .a(com.e.a.b.c_2.t())
                .a(new BannerImageLoader(context,15000,60000));
        // Initialize ImageLoader with configuration.
        d_2.a().a(config.b());
    }
}
