package com.ralbemex.credit;

import android.view.View;
import android.widget.TabHost;

import com.huishuakapa6.credit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (see README): runs the app from its Application and launcher against the
 * replacement server, through the intro to the main screen, and writes a screenshot of each of the
 * four tabs to target/screens/ while printing the text each shows. Not part of the test run; start
 * it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void run() throws Exception {
        AppRun app = new AppRun();
        try {
            MainActivity main = AppRun.startMain();
            TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
            String[] names = {"home", "applycard", "card", "usercenter"};
            for (int i = 0; i < 4; i++) {
                tabs.setCurrentTab(i);
                AppRun.waitFor(() -> false);
                View page = tabs.getTabContentView();
                AppRun.screenshot(main, new File("target/screens/" + (i + 1) + "-" + names[i] + ".png"));
                System.out.println("== tab " + (i + 1) + " " + names[i] + "\n" + AppRun.text(page)
                        + "-- tab bar: " + AppRun.text(tabs.getTabWidget()).replace('\n', ' '));
            }
        } finally {
            app.server.stop();
        }
    }
}
