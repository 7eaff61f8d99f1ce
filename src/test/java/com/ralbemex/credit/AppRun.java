package com.ralbemex.credit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbemex.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: runs the app as the program joins it, from its launcher, against the replacement
 * server, and reads what the screen shows.
 */
public final class AppRun {

    static long WAIT_MS = 5000;

    public final StubServer server;

    /** Starts the replacement server on its own data and points the app's domain setting and AMap's hosts at it. */
    public AppRun() throws IOException {
        this(new StubServer());
    }

    AppRun(StubServer server) throws IOException {
        forgetSingletons();
        // AsyncTask's one serial thread outlives a test; a task an earlier test left waiting would
        // hold up every later one, so each test gets its own.
        ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor());
        this.server = server;
        String base = server.start();
        server.pointAmapHostsHere();
        RuntimeEnvironment.getApplication().getSharedPreferences("Userinfo", Context.MODE_PRIVATE)
                .edit().putString("PREFS_DOMAIN", base).commit();
    }

    /**
     * Each test has a new Application, but the app's singletons keep the first one they saw (its
     * preferences, its databases), so they are dropped before a test starts.
     */
    private static void forgetSingletons() {
        String[] holders = {"com.ralbemex.util.AppConfig", "com.ralbemex.net.HttpManager",
                "com.ralbemex.database.LocalDatabase$OpenHelper", "com.ralbemex.database.ArticleHistoryDao",
                "com.ralbemex.database.NewBannerStore", "com.ralbemex.database.CollectDao",
                "com.ralbemex.database.CardDao", "com.ralbemex.database.ApplyCardRecordDao",
                "com.ralbemex.database.CityAreaDao", "com.ralbemex.database.SupermarketDao",
                "com.ralbemex.database.BannerDao", "com.ralbemex.database.ContentCacheDao",
                "com.ralbemex.database.OpenCardStore", "com.ralbemex.database.QuickEnterDao",
                "com.ralbemex.database.SupermarketCollectDao"};
        try {
            for (String name : holders) {
                Field field = Class.forName(name).getDeclaredField("instance");
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper (and its delayed messages) until the condition holds or WAIT_MS pass. */
    static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** Starts the app from its launcher, taps through the intro and returns the main screen. */
    static ActivityController<MainActivity> startMain() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        waitFor(() -> intro.introAEFragment != null && intro.introAEFragment.startButton != null);
        intro.introAEFragment.startButton.performClick();
        ActivityController<MainActivity> main = follow(intro, MainActivity.class);
        giveFix();
        return main;
    }

    /**
     * The device's position, as a phone's GPS receiver gives it once the app asks for one: a fix in
     * 北京 (WGS-84, with its satellites and altitude), which the location jar turns into the GCJ-02
     * of the city's centre, where the app's default position lies too.
     */
    private static void giveFix() {
        ShadowLocationManager gps = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE));
        if (!waitFor(() -> !gps.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty())) {
            return;
        }
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9036);
        fix.setLongitude(116.3990);
        fix.setAltitude(44);
        fix.setAccuracy(8);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Bundle extras = new Bundle();
        extras.putInt("satellites", 9);
        fix.setExtras(extras);
        gps.simulateLocation(fix);
    }

    /** Starts the activity that the given one has asked for, as Android would. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + next);
        }
        return Robolectric.buildActivity(type, next).setup();
    }

    /** The text of every shown TextView under the view, one per line. */
    static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.append(t.toString().trim()).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
