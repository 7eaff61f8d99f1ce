/*
 * Application class that, when the process starts, initializes the AVOSCloud SDK and configures
 * the Universal Image Loader singleton. initCloud enables crash reporting and saves the current
 * installation in the background with a callback that receives this application. It also makes
 * MainActivity the default target for push notifications. initImageLoader is static and must have
 * run before ImageLoader.getInstance() is used to display images.
 */
package com.ralbemex.credit;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.PushService;
import com.ralbemex.util.BannerImageLoader;

import java.io.File;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

public class Ralbemex extends Application {

    private Handler handler = new AppExclusiveListHandler(this);

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void onCreate() {
        super.onCreate();
        // Cloud setup runs before the image loader, and both finish in onCreate before any
        // activity is created.
        initCloud();
        initImageLoader(this);
    }
    private void initCloud() {
        AVOSCloud.initialize(this, "YOUR_APP_ID", "YOUR_APP_KEY");
        AVAnalytics.enableCrashReport(this, true);
        AVInstallation.getCurrentInstallation().saveInBackground(new AppInstallationSaveCallback(this));
        PushService.setDefaultPushCallback(this, MainActivity.class);
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
    }
    public static void initImageLoader(Context context) {
        // The disk cache lives in a named subdirectory obtained through StorageUtils for this
        // context.
        File cacheDir = StorageUtils.getOwnCacheDirectory(context,"Baikahui/Cache");
        // Uses three loader threads, and the memory cache holds at most 4 * 1024 * 1024 =
        // 4,194,304 bytes. LIFO order starts the most recently requested image first.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(4 * 1024 * 1024))
                .memoryCacheSize(4 * 1024 * 1024)
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BannerImageLoader(context,15000,60000));
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config.build());
    }
}
