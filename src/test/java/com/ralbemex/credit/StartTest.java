/*
 * Starts the app's main screen in Robolectric against the stub server and checks three things: the
 * four tabs, the back key on another tab, and the toast shown when requests fail. Each test must
 * set app first, because tearDown stops that AppRun's server.
 */
package com.ralbemex.credit;

import android.view.KeyEvent;
import android.widget.TabHost;
import android.widget.TextView;

import com.huishuakapa6.credit.R;
import com.ralbemex.stubserver.StubServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private AppRun app;

    @After
    public void tearDown() {
        app.server.stop();
    }

    /** The start shows the four tabs, the first one marked, and the home tab holds the server's data. */
    @Test
    public void startReachesMainScreenFilledFromServerData() throws Exception {
        // Copies every file of the stub data directory into a temporary folder, renaming one card
        // on the way. Finding that renamed card on the home tab shows the tab was filled from what
        // this server sent.
        File data = folder.newFolder("data");
        for (File f : new File(StubServer.DATA_DIR).listFiles()) {
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            Files.write(new File(data, f.getName()).toPath(),
                    text.replace("交通银行标准金卡", "测试银行金卡").getBytes(StandardCharsets.UTF_8));
        }
        // This server serves the altered copy, not StubServer.DATA_DIR itself.
        app = new AppRun(new StubServer(data));

        MainActivity main = AppRun.startMain().get();
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        String[] labels = {"首页", "办卡", "卡管家", "我的"};
        for (int i = 0; i < 4; i++) {
            TextView label = (TextView) tabs.getTabWidget().getChildTabViewAt(i).findViewById(R.id.tab_label);
            assertEquals(labels[i], label.getText().toString());
        }
        // The first tab counts as marked only when its label colour differs from the second tab's
        // label, as checked below.
        int selected = ((TextView) tabs.getTabWidget().getChildTabViewAt(0).findViewById(R.id.tab_label)).getCurrentTextColor();
        int other = ((TextView) tabs.getTabWidget().getChildTabViewAt(1).findViewById(R.id.tab_label)).getCurrentTextColor();
        assertNotEquals(selected, other);
        // The home tab's content arrives over the network after the start, so this check has to
        // wait for it.
        assertTrue(AppRun.waitFor(() -> AppRun.text(tabs.getTabContentView()).contains("测试银行金卡")));
    }

    @Test
    public void backKeyOnAnotherTabReturnsToHome() throws Exception {
        app = new AppRun();
        MainActivity main = AppRun.startMain().get();
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(2);
        // Calls onKeyUp directly with a back key-up event while tab 2 is shown. The expected
        // result is a switch to tab 0 with the activity left open.
        main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(0, tabs.getCurrentTab());
        assertTrue(!main.isFinishing());
    }

    @Test
    public void serverStoppedSaysTheRequestFailed() throws Exception {
        app = new AppRun();
        // Stopping the server before the start makes the start's own requests fail, which should
        // bring up the network failure toast.
        app.server.stop();
        MainActivity main = AppRun.startMain().get();
        assertNotNull(main);
        assertTrue(AppRun.waitFor(() -> "网络开小差了".equals(ShadowToast.getTextOfLatestToast())));
    }
}
