package com.ralbemex.credit;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralbemex.stubserver.Data;
import com.ralbemex.stubserver.StubServer;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The insurance rate table that MainActivity keeps up to date over xUtils' HttpUtils:
 * checkVersion asks the server's calculate call for the rate version, WxyjCallback fetches the
 * rates when it is new, SaveDataCallback stores them, and on a failure falls back to the bundled
 * table.
 */
@RunWith(RobolectricTestRunner.class)
public class WuxianRateTest {

    private AppRun app;
    private AppConfig config;

    @Before
    public void setUp() throws Exception {
        app = new AppRun();
        config = AppConfig.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        app.server.stop();
    }

    @Test
    public void startStoresTheServersRatesAndVersion() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();

        assertTrue(AppRun.waitFor(() -> !config.getWuxianRate().isEmpty()));
        JsonObject rates = new Data(new File(StubServer.DATA_DIR)).object("rates.json");
        JsonObject stored = JsonParser.parseString(config.getWuxianRate()).getAsJsonObject();
        assertEquals(rates.get("cities"), stored.get("data"));
        assertEquals(rates.get("version").getAsString(), config.getWuxianRateVersion());
    }

    /**
     * With no server, a rate fetch fails: the failure waits for the main thread, then
     * SaveDataCallback.onFailure stores the bundled table.
     */
    @Test
    public void failedRateFetchFallsBackToTheBundledTable() throws Exception {
        app.server.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String bundled = Utility.streamToString(main.getAssets().open("cityRate.json"));
        // The start's own failed requests come back first.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        main.fetchWxyj();
        long end = System.currentTimeMillis() + AppRun.WAIT_MS;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals("", config.getWuxianRate());
        assertTrue(AppRun.waitFor(() -> bundled.equals(config.getWuxianRate())));
    }
}
