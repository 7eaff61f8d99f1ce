package com.ralbemex.credit;

import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;

import com.huishuakapa6.credit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (see README): runs the app from its Application and launcher against the
 * replacement server, through the intro to the main screen, and writes a screenshot of each of the
 * four tabs to target/screens/ while printing the text each shows. The card and "me" tabs load
 * their data only for a signed-in user, so it signs in on the app's login screen first (phone
 * 13812346721, password zw123456 from the server's users.json). Not part of the test run; start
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
            ActivityController<MainActivity> controller = AppRun.startMain();
            MainActivity main = controller.get();
            TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);

            tabs.setCurrentTab(3);
            AppRun.waitFor(() -> false);
            tabs.getCurrentView().findViewById(R.id.login_btn).performClick();
            controller.pause().stop();
            ActivityController<LoginActivity> login = AppRun.follow(main, LoginActivity.class);
            ((EditText) login.get().findViewById(R.id.phonenumberinput)).setText("13812346721");
            ((EditText) login.get().findViewById(R.id.passwordinput)).setText("zw123456");
            login.get().findViewById(R.id.loginbtn).performClick();
            AppRun.waitFor(login.get()::isFinishing);
            System.out.println("== signed in: " + login.get().isFinishing());
            login.pause().stop().destroy();
            controller.restart().resume();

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
