/*
 * Robolectric tests that drive the "me" tab of MainActivity and the screens reached from it, then
 * check the results both on screen and in the server's JSON data files. Each test gets a fresh
 * AppRun and main screen from start, and most tests sign in first through signIn. Moving between
 * screens follows one pattern: click the view that starts an activity, pause and stop the current
 * controller, then take a controller for the started activity with AppRun.follow. Coming back
 * means destroying the child and calling restart().resume() on main. Checks poll with
 * AppRun.waitFor because network work finishes later. The shared fields app, main and tabs are
 * rebuilt for every test, and stopServer shuts the server down after each one.
 */
package com.ralbemex.credit;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.huishuakapa6.credit.R;
import com.ralbemex.data.CouponData;
import com.ralbemex.data.RalbemexMap;
import com.ralbemex.database.CollectDao;
import com.ralbemex.util.AppConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "me" tab and the screens it opens, used as a signed-in user against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class MeTest {

    /**
     * Holds the server whose data files (users.json, sms.json, app.json and others) the tests read
     * and write directly; a new one is built for every test.
     */
    private AppRun app;
    /**
     * Controller of the main screen. Its lifecycle calls (pause, stop, restart, resume) stand for
     * leaving the screen and coming back to it.
     */
    private ActivityController<MainActivity> main;
    /**
     * The tab host of the main screen; getCurrentView() on it returns the page of whichever tab is
     * selected.
     */
    private TabHost tabs;

    /** Starts the app and opens the "me" tab. */
    @Before
    public void start() throws Exception {
        // The AppRun instance is only kept for its server; the main screen comes from the static
        // startMain below.
        app = new AppRun();
        main = AppRun.startMain();
        tabs = (TabHost) main.get().findViewById(android.R.id.tabhost);
        // Index 3 is the tab every later getCurrentView() lookup in the tests relies on, so
        // changing the tab order breaks all of them.
        tabs.setCurrentTab(3);
    }

    /** Signs in on the tab's login screen as 13812346721 (users.json). */
    private void signIn() {
        // The click only records the started activity. Pausing and stopping main before follow
        // matches the lifecycle a real launch would give the screen being left.
        tabs.getCurrentView().findViewById(R.id.login_btn).performClick();
        main.pause().stop();
        ActivityController<LoginActivity> login = AppRun.follow(main.get(), LoginActivity.class);
        logIn(login, "13812346721", "zw123456");
        login.pause().stop().destroy();
        // Resuming main lets the tab refresh itself after the login. The wait passes once the
        // tab's text holds the seeded user's display name, which only a successful sign-in
        // supplies.
        main.restart().resume();
        assertTrue(AppRun.waitFor(() -> AppRun.text(tabs.getCurrentView()).contains("张伟")));
    }

    /**
     * Fills in the phone and password, then submits. LoginActivity finishing is the only success
     * signal checked; a refused login leaves it open, so the wait returns false and the assertion
     * fails.
     */
    private static void logIn(ActivityController<LoginActivity> login, String phone, String password) {
        ((EditText) login.get().findViewById(R.id.phonenumberinput)).setText(phone);
        ((EditText) login.get().findViewById(R.id.passwordinput)).setText(password);
        login.get().findViewById(R.id.loginbtn).performClick();
        assertTrue(AppRun.waitFor(login.get()::isFinishing));
    }

    /**
     * JUnit runs this after every test, including failed ones, so one test's server never outlives
     * it.
     */
    @After
    public void stopServer() {
        app.server.stop();
    }

    /** Leaves the main screen for the activity it asked for. */
    private <T extends Activity> ActivityController<T> open(Class<T> type) {
        // The caller must already have clicked the view that starts the activity, because follow
        // reads what main has started.
        main.pause().stop();
        return AppRun.follow(main.get(), type);
    }

    /** Closes a screen and comes back to the main screen. */
    private void back(ActivityController<?> screen) {
        // Destroying the child before restarting main keeps a single foreground screen. The
        // restart and resume are what make the tab reload its data.
        screen.pause().stop().destroy();
        main.restart().resume();
    }

    @Test
    public void savedNicknameShowsOnProfileAndTab() {
        signIn();
        tabs.getCurrentView().findViewById(R.id.setting).performClick();
        ActivityController<ProfileActivity> profile = open(ProfileActivity.class);
        profile.get().findViewById(R.id.nicknamelayout).performClick();
        profile.pause().stop();
        ActivityController<ChangeNickNameActivity> change = AppRun.follow(profile.get(), ChangeNickNameActivity.class);
        ((EditText) change.get().findViewById(R.id.nicknameinput)).setText(" 88886666 ");
        change.get().findViewById(R.id.confirm).performClick();
        assertTrue(AppRun.waitFor(change.get()::isFinishing));
        // The nickname screen has to report RESULT_OK; the profile screen only refreshes on that
        // result.
        assertEquals(Activity.RESULT_OK, shadowOf(change.get()).getResultCode());
        change.pause().stop().destroy();

        // Robolectric does not route results back on its own. This takes the intent the profile
        // started for a result and delivers RESULT_OK to it, so the profile's result handling runs
        // before it resumes.
        shadowOf(profile.get()).receiveResult(shadowOf(profile.get()).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, null);
        profile.restart().resume();
        assertEquals("88886666", ((TextView) profile.get().findViewById(R.id.nickname)).getText().toString());

        // The tab reloads the account from the server on its way back.
        AppConfig.getInstance(main.get()).setNickName(null);
        back(profile);
        assertTrue(AppRun.waitFor(() -> "88886666".equals(AppConfig.getInstance(main.get()).getNickName())));
        assertTrue(AppRun.text(tabs.getCurrentView()).contains("88886666"));
    }

    @Test
    public void croppedGalleryPictureBecomesTheAvatar() throws Exception {
        signIn();
        // A gallery app and external storage are there, as on a phone.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.android.gallery3d";
        gallery.activityInfo.name = "Gallery";
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*");
        // Registering a resolver for exactly this pick intent (action, URI and type) lets the
        // profile screen find an app to handle its request, just as a gallery would on a phone.
        shadowOf(main.get().getPackageManager()).addResolveInfoForIntent(pick, gallery);

        tabs.getCurrentView().findViewById(R.id.setting).performClick();
        ActivityController<ProfileActivity> profile = open(ProfileActivity.class);
        ShadowActivity screen = shadowOf(profile.get());
        profile.get().findViewById(R.id.avatarlayout).performClick();
        // pickDialog is read straight from the activity. The "select picture" entry starts the
        // gallery pick for a result.
        profile.get().pickDialog.findViewById(R.id.selectpicture).performClick();
        Intent asked = screen.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, asked.getAction());
        // Answers the pick with a media content URI, as a gallery would. The profile then asks for
        // a crop of that picture.
        screen.receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        // The crop app writes the square picture where it was asked to.
        Intent crop = screen.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // No crop app runs in the test, so the test writes the result itself. It creates the
        // directories and saves a 200×200 JPEG at the path the profile passed in EXTRA_OUTPUT.
        File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        out.getParentFile().mkdirs();
        Bitmap square = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        square.eraseColor(0xff2e86c1);
        try (FileOutputStream file = new FileOutputStream(out)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
        // The crop result carries no data intent, so the profile has to read the picture from the
        // output file it asked for.
        screen.receiveResult(crop, Activity.RESULT_OK, null);

        // String.valueOf turns a still-null URL into "null" instead of throwing while the upload
        // is in flight. 80001 is the key under which the server files keep this user's records.
        assertTrue(AppRun.waitFor(() -> String.valueOf(AppConfig.getInstance(main.get()).getUserAvatarUrl()).contains("/user/avatar/80001.jpg")));
        String url = AppConfig.getInstance(main.get()).getUserAvatarUrl();
        JsonObject user = app.server.data().array("users.json").get(0).getAsJsonObject();
        // The server stores the URL with a {base} placeholder. Replacing it with the server's base
        // URL must give exactly the URL the app saved.
        assertEquals(url, user.get("ctinyurl").getAsString().replace("{base}", app.server.getBaseUrl()));
        String sent = app.server.data().object("avatars.json").get("80001").getAsString();
        // The server keeps the uploaded bytes as Base64 under the user's key. Matching them
        // against the file written above shows the app sent the cropped file unchanged.
        assertEquals(Base64.getEncoder().encodeToString(Files.readAllBytes(out.toPath())), sent);
    }

    @Test
    public void changedPasswordIsTheOneToSignInWith() {
        signIn();
        tabs.getCurrentView().findViewById(R.id.setting).performClick();
        ActivityController<ProfileActivity> profile = open(ProfileActivity.class);
        profile.get().findViewById(R.id.changepasswordlayout).performClick();
        profile.pause().stop();
        ActivityController<ChangePasswordActivity> change = AppRun.follow(profile.get(), ChangePasswordActivity.class);
        EditText oldInput = change.get().findViewById(R.id.oldpasswordinput);
        ((EditText) change.get().findViewById(R.id.newpasswordinput)).setText("zw654321");

        // A wrong old password is refused and keeps the user signed in on the screen.
        oldInput.setText("zw000000");
        change.get().findViewById(R.id.confirm).performClick();
        // The refusal is only visible as a toast that arrives after the server answers, so the
        // test waits for its text.
        assertTrue(AppRun.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(change.get().isFinishing());
        assertTrue(AppConfig.getInstance(main.get()).isLogin());

        oldInput.setText("zw123456");
        change.get().findViewById(R.id.confirm).performClick();
        assertTrue(AppRun.waitFor(change.get()::isFinishing));
        // A successful change signs the user out locally, and the change screen itself starts the
        // login screen followed next.
        assertFalse(AppConfig.getInstance(main.get()).isLogin());
        ActivityController<LoginActivity> login = AppRun.follow(change.get(), LoginActivity.class);
        // Signing in with the new password shows the server stored it; the old password is not
        // tried again.
        logIn(login, "13812346721", "zw654321");
        assertTrue(AppConfig.getInstance(main.get()).isLogin());
    }

    @Test
    public void logOutInSettingsSignsTheTabOut() {
        signIn();
        tabs.getCurrentView().findViewById(R.id.setting_center).performClick();
        ActivityController<SettingActivity> setting = open(SettingActivity.class);
        setting.get().findViewById(R.id.logout).performClick();
        // Checked without waiting, so the logout button finishes the screen at once, without a
        // server round trip.
        assertTrue(setting.get().isFinishing());
        back(setting);

        assertFalse(AppConfig.getInstance(main.get()).isLogin());
        String shown = AppRun.text(tabs.getCurrentView());
        // The shown text is passed as the failure message so a failing run prints what the tab
        // displayed.
        assertFalse(shown, shown.contains("张伟"));
        // When signed out, the tab falls back to the default_nickname string resource.
        assertTrue(shown, shown.contains(main.get().getString(R.string.default_nickname)));
        tabs.getCurrentView().findViewById(R.id.login_btn).performClick();
        // The signed-out tab's login button leads to LoginActivity again; the returned controller
        // is not used.
        AppRun.follow(main.get(), LoginActivity.class);
    }

    @Test
    public void updateCheckOffersTheServersNewerVersion() throws Exception {
        // No sign-in here; the update check does not need an account.
        tabs.getCurrentView().findViewById(R.id.setting_center).performClick();
        ActivityController<SettingActivity> setting = open(SettingActivity.class);
        // The version tip stays hidden while the app knows of no newer version.
        assertFalse(setting.get().findViewById(R.id.versiontip).isShown());
        setting.get().findViewById(R.id.checkupdate).performClick();
        // The "already latest" toast is checked without waiting, so with no stored upgrade the
        // check answers locally.
        assertEquals("当前版本已是最新版", ShadowToast.getTextOfLatestToast());
        setting.pause().stop().destroy();

        // The server gets a newer version; the app learns of it at its next start.
        JsonObject appJson = app.server.data().object("app.json");
        // Bumps latestApp.appversion to 2 and writes the file back. The running settings screen
        // never sees this; only the next app start fetches it.
        appJson.getAsJsonObject("latestApp").addProperty("appversion", 2);
        app.server.data().write("app.json", appJson);
        // A fresh IntroActivity plays the app's start. It fetches version data and then starts the
        // next screen, hence the wait for a started activity.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertTrue(AppRun.waitFor(() -> shadowOf(intro).peekNextStartedActivity() != null));
        MainActivity next = AppRun.follow(intro, MainActivity.class).get();
        // The start stores the server's version under APP_UPGRADE_VERSION in the AppStartInfo
        // preferences. -1 is the default here, so the wait holds only once 2 has been written.
        assertTrue(AppRun.waitFor(() -> next.getSharedPreferences("AppStartInfo", 0).getInt("APP_UPGRADE_VERSION", -1) == 2));
        TabHost nextTabs = (TabHost) next.findViewById(android.R.id.tabhost);
        nextTabs.setCurrentTab(3);
        nextTabs.getCurrentView().findViewById(R.id.setting_center).performClick();
        SettingActivity later = AppRun.follow(next, SettingActivity.class).get();
        // With a stored newer version the tip shows and the check opens upgradeDialog instead of a
        // toast.
        assertTrue(later.findViewById(R.id.versiontip).isShown());
        later.findViewById(R.id.checkupdate).performClick();
        assertTrue(later.upgradeDialog.isShowing());
        // The release notes are shown as the dialog content, one note per line, joined with "\n".
        assertEquals("新增卡管家账单提醒\n开卡进度查询更快\n修复已知问题",
                ((TextView) later.upgradeDialog.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void anUpgradeWithNoNotesStillOpensItsDownload() {
        String url = app.server.getBaseUrl() + "/app.apk";
        // Seeds the upgrade preferences directly with an empty notes string. commit() writes
        // synchronously, so the settings screen opened next already reads them.
        main.get().getSharedPreferences("AppStartInfo", 0).edit().putInt("APP_UPGRADE_VERSION", 2)
                .putString("APP_UPGRADE_URL", url).putString("APP_UPGRADE_CONTENT", "").commit();
        tabs.getCurrentView().findViewById(R.id.setting_center).performClick();
        SettingActivity setting = open(SettingActivity.class).get();
        setting.findViewById(R.id.checkupdate).performClick();
        setting.upgradeDialog.findViewById(R.id.confirm).performClick();
        // Even with empty notes, confirming starts an ACTION_VIEW intent whose data is the stored
        // download URL, unchanged.
        Intent download = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(url, download.getDataString());
    }

    @Test
    public void clearingTheCacheDropsDownloadedImages() {
        signIn();
        String avatar = AppConfig.getInstance(main.get()).getUserAvatarUrl();
        // The disk cache may return null or a path not yet written, so both are checked until the
        // avatar download lands.
        assertTrue(AppRun.waitFor(() -> ImageLoader.getInstance().getDiskCache().get(avatar) != null
                && ImageLoader.getInstance().getDiskCache().get(avatar).exists()));
        tabs.getCurrentView().findViewById(R.id.setting_center).performClick();
        ActivityController<SettingActivity> setting = open(SettingActivity.class);
        setting.get().findViewById(R.id.clear_mem).performClick();
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        java.io.File cached = ImageLoader.getInstance().getDiskCache().get(avatar);
        // After clearing, a null entry and a missing file both count as gone.
        assertTrue(cached == null || !cached.exists());
    }

    @Test
    public void favouritesListCollectedStoresAndCoupons() {
        signIn();
        tabs.getCurrentView().findViewById(R.id.usercenter_ebank_import_btn).performClick();
        MyFavourateActivity screen = open(MyFavourateActivity.class).get();
        // The card tab lists the two collected stores once the list has loaded.
        assertTrue(AppRun.waitFor(() -> screen.cardFragment.adapter.getCount() == 2));
        String shown = AppRun.text(screen.cardFragment.getView());
        // Each store shows as its name followed by a line of bank names, so the two rows read as
        // four lines joined with "\n".
        assertTrue(shown, shown.contains("海底捞火锅(国贸店)\n招行 建行\n星巴克(三里屯店)\n工行"));

        // Collected coupons come grouped by their shop; one of KFC's has ended.
        assertTrue(AppRun.text(screen.couponFragment.getView()).contains("肯德基(2)"));
        // Coupons are grouped into two shop entries. Index 0 is the shop with two coupons, as the
        // "(2)" label shows, and index 1 is the other shop.
        assertEquals(2, screen.couponFragment.quickDatas.size());
        assertEquals("麦当劳", screen.couponFragment.quickDatas.get(1).getTitle());
        assertEquals("麦辣鸡腿堡第二份半价", ((CouponData) screen.couponFragment.quickDatas.get(1).getmSubListData().get(0)).getTitle());
        CouponData ended = (CouponData) screen.couponFragment.quickDatas.get(0).getmSubListData().get(1);
        assertEquals("全家桶立减10元", ended.getTitle());
        // The second coupon of the first group has ended; an isExpire value of "1" marks that.
        assertEquals("1", ended.getIsExpire());
    }

    @Test
    public void couponDeletedInEditModeLeavesTheFavourites() throws Exception {
        signIn();
        tabs.getCurrentView().findViewById(R.id.usercenter_ebank_import_btn).performClick();
        MyFavourateActivity screen = open(MyFavourateActivity.class).get();
        // Waits until the coupon fragment has loaded its groups before switching to it.
        assertTrue(AppRun.waitFor(() -> AppRun.text(screen.couponFragment.getView()).contains("肯德基(2)")));
        // Switches to the coupon tab by finding the clickable view that shows its title.
        find(screen.switchTitle, "优惠券").performClick();
        // header_right toggles edit mode; its label turns to "完成" while editing.
        screen.findViewById(R.id.header_right).performClick();
        assertEquals("完成", ((TextView) screen.findViewById(R.id.header_right)).getText().toString());
        // Passes a condition that never holds and ignores the result, so the call serves only as a
        // pause for pending work before selecting.
        AppRun.waitFor(() -> false);
        // select-all picks the collected stores of the card tab alone, none of them here
        screen.findViewById(R.id.ck_all).performClick();
        // Select-all reads the card tab's stores only (see the comment above), so the coupon count
        // stays "(0)".
        assertEquals("(0)", ((TextView) screen.findViewById(R.id.num_all)).getText().toString());
        // Tapping a coupon row in edit mode selects it and raises the count to "(1)".
        find(screen.couponFragment.getView(), "香辣鸡腿堡套餐29元").performClick();
        assertEquals("(1)", ((TextView) screen.findViewById(R.id.num_all)).getText().toString());
        screen.findViewById(R.id.delete_all).performClick();

        // The deletion goes to the server, so the test waits until the collectedCoupons array no
        // longer holds coupon 90102.
        assertTrue(AppRun.waitFor(() -> !collected("collectedCoupons").contains("90102")));
        // The first group had two coupons; one remains after the deletion.
        assertEquals(1, screen.couponFragment.quickDatas.get(0).getmSubListData().size());
        assertFalse(AppRun.text(screen.couponFragment.getView()).contains("香辣鸡腿堡套餐29元"));
    }

    /** One of the lists of the signed-in user's record on the server, read in a condition. */
    private String collected(String list) {
        // Returns the array's JSON text so callers can test it with contains. IOException becomes
        // AssertionError so lambdas can call this without a checked exception.
        try {
            return app.server.data().array("users.json").get(0).getAsJsonObject().getAsJsonArray(list).toString();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The clickable view that shows the text (the text view or the row holding it). */
    private static View find(View root, String text) {
        // A match needs the whole text to be equal, not a substring. From a matching TextView the
        // walk climbs parents until a view has a click listener or the parent is no longer a View.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View v = root;
            while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            // If no view on the way up has a listener, the walk stops at the topmost View and that
            // view is returned.
            return v;
        }
        // A depth-first search in child order: the first match wins, and a view that is not a
        // matching TextView or a ViewGroup yields null.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null means no match; callers call performClick on the result directly, so a missing text
        // fails with a NullPointerException.
        return null;
    }

    @Test
    public void couponCollectedOnItsDetailJoinsTheFavourites() {
        signIn();
        // As the offers page opens a coupon shop.
        Intent shop = new Intent(main.get(), CouponListActivity.class)
                .putExtra("COUPON_SHOPID", "901").putExtra("COUPON_SHOPNAME", "肯德基");
        main.pause().stop();
        // setup() takes the activity through create, start and resume, so it starts loading at
        // once.
        ActivityController<CouponListActivity> list = Robolectric.buildActivity(CouponListActivity.class, shop).setup();
        ListView rows = list.get().findViewById(R.id.couponlist_listview);
        assertTrue(AppRun.waitFor(() -> rows.getChildCount() == 2));
        String shown = AppRun.text(rows);
        assertTrue(shown, shown.contains("早餐超值套餐立减5元") && shown.contains("香辣鸡腿堡套餐29元"));
        // The ended coupon from the favourites data is not listed for the shop; only its two
        // current coupons show.
        assertFalse(shown, shown.contains("全家桶"));

        // The first row is the breakfast coupon; clicking it opens its detail screen.
        rows.getChildAt(0).performClick();
        list.pause().stop();
        ActivityController<CouponDetailActivity> detail = AppRun.follow(list.get(), CouponDetailActivity.class);
        TextView collect = detail.get().findViewById(R.id.coupon_detail_collect);
        assertEquals("早餐超值套餐立减5元", ((TextView) detail.get().findViewById(R.id.coupon_detail_title)).getText().toString());
        assertEquals("收藏", collect.getText().toString());
        collect.performClick();
        // The label changes at once on click, while the server's confirmation comes later as the
        // toast waited for below.
        assertEquals("已收藏", collect.getText().toString());
        assertTrue(AppRun.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        detail.pause().stop().destroy();
        // The list was only paused and stopped, so it is destroyed here before main comes back.
        list.destroy();

        main.restart().resume();
        tabs.getCurrentView().findViewById(R.id.usercenter_ebank_import_btn).performClick();
        MyFavourateActivity favourites = open(MyFavourateActivity.class).get();
        // The shop group grows from 2 to 3 coupons, and the new coupon is listed first.
        assertTrue(AppRun.waitFor(() -> AppRun.text(favourites.couponFragment.getView()).contains("肯德基(3)")));
        assertEquals("早餐超值套餐立减5元", ((CouponData) favourites.couponFragment.quickDatas.get(0).getmSubListData().get(0)).getTitle());
    }

    @Test
    public void registeringWithTheTextedCodeSignsTheNewUserIn() throws Exception {
        tabs.getCurrentView().findViewById(R.id.login_btn).performClick();
        main.pause().stop();
        ActivityController<LoginActivity> login = AppRun.follow(main.get(), LoginActivity.class);
        login.get().findViewById(R.id.registerbtn).performClick();
        ActivityController<PhoneNumberActivity> phone = AppRun.follow(login.get(), PhoneNumberActivity.class);
        ((EditText) phone.get().findViewById(R.id.phonenumberinput)).setText("13900001111");
        phone.get().findViewById(R.id.nextbtn).performClick();
        // The next screen opens only after the server accepts the number, so the test waits for a
        // started activity.
        assertTrue(AppRun.waitFor(() -> shadowOf(phone.get()).peekNextStartedActivity() != null));
        ActivityController<VerificationCodeActivity> verify = AppRun.follow(phone.get(), VerificationCodeActivity.class);

        // The server records each texted code in sms.json under the phone number; the test reads
        // the exact code sent.
        String code = app.server.data().object("sms.json").get("13900001111").getAsString();
        ((EditText) verify.get().findViewById(R.id.codeinput)).setText(code);
        ((EditText) verify.get().findViewById(R.id.passwordinput)).setText("new123456");
        verify.get().findViewById(R.id.finish).performClick();
        assertTrue(AppRun.waitFor(verify.get()::isFinishing));
        // The login screens close on the broadcast the registration sends.
        assertTrue(login.get().isFinishing());
        assertTrue(AppConfig.getInstance(main.get()).isLogin());
        JsonObject user = null;
        // The loop keeps the last record with the new number; if none exists, user stays null and
        // the asserts below throw.
        for (JsonElement e : app.server.data().array("users.json")) {
            if ("13900001111".equals(e.getAsJsonObject().get("phone").getAsString())) {
                user = e.getAsJsonObject();
            }
        }
        assertEquals("new123456", user.get("password").getAsString());
        // The appId and accessToken the server issued at registration are what the app now holds
        // as its Atl credentials.
        assertEquals(user.get("appId").getAsString(), AppConfig.getInstance(main.get()).getAtlAppId());
        assertEquals(user.get("accessToken").getAsString(), AppConfig.getInstance(main.get()).getAtlToken());
    }

    @Test
    public void forgottenPasswordIsResetWithTheTextedCode() throws Exception {
        tabs.getCurrentView().findViewById(R.id.login_btn).performClick();
        main.pause().stop();
        ActivityController<LoginActivity> login = AppRun.follow(main.get(), LoginActivity.class);
        login.get().findViewById(R.id.forgetpasswordtext).performClick();
        ActivityController<PhoneNumberActivity> phone = AppRun.follow(login.get(), PhoneNumberActivity.class);
        EditText number = phone.get().findViewById(R.id.phonenumberinput);
        // Only a registered number gets a code.
        number.setText("13900002222");
        phone.get().findViewById(R.id.nextbtn).performClick();
        // An unknown number is refused with a toast after the server answers, and no code screen
        // opens.
        assertTrue(AppRun.waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast())));
        number.setText("13812346721");
        phone.get().findViewById(R.id.nextbtn).performClick();
        assertTrue(AppRun.waitFor(() -> shadowOf(phone.get()).peekNextStartedActivity() != null));
        ActivityController<VerificationCodeActivity> verify = AppRun.follow(phone.get(), VerificationCodeActivity.class);

        String code = app.server.data().object("sms.json").get("13812346721").getAsString();
        ((EditText) verify.get().findViewById(R.id.codeinput)).setText(code);
        ((EditText) verify.get().findViewById(R.id.passwordinput)).setText("reset123");
        verify.get().findViewById(R.id.finish).performClick();
        assertTrue(AppRun.waitFor(verify.get()::isFinishing));
        // After the reset, the code screen sends the user back to a new login screen, where the
        // new password must work.
        ActivityController<LoginActivity> again = AppRun.follow(verify.get(), LoginActivity.class);
        logIn(again, "13812346721", "reset123");
        assertTrue(AppConfig.getInstance(main.get()).isLogin());
    }

    @Test
    public void uncollectedArticleLeavesTheCollectedList() throws Exception {
        signIn();
        // As the article list's "my collection" button opens it.
        main.pause().stop();
        ActivityController<CollectArticleListActivity> screen = Robolectric.buildActivity(CollectArticleListActivity.class).setup();
        View list = screen.get().findViewById(R.id.list);
        assertTrue(AppRun.waitFor(() -> AppRun.text(list).contains("招行信用卡：周三五折美食攻略")));

        // findViewById returns the first match in the tree, so this taps the collect control of
        // the first listed article.
        list.findViewById(R.id.collect_num).performClick();
        assertTrue(AppRun.waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        // With the only article removed, the empty view shows and the list is hidden.
        assertTrue(screen.get().findViewById(R.id.nodata).isShown());
        assertFalse(list.isShown());
        JsonObject user = app.server.data().array("users.json").get(0).getAsJsonObject();
        // The server's collectedMsgs array for the user ends up empty.
        assertEquals(0, user.getAsJsonArray("collectedMsgs").size());
    }

    @Test
    public void followedBankIsSavedToTheAccount() throws Exception {
        signIn();
        // Followed banks are kept as ids joined with "#"; the seeded user follows 21 and 13.
        assertEquals("21#13", AppConfig.getInstance(main.get()).getUserBank());
        // As the offers page's "followed banks" entry opens it.
        main.pause().stop();
        ActivityController<MyCreditActivity> screen = Robolectric.buildActivity(MyCreditActivity.class).setup();
        ViewGroup list = screen.get().findViewById(R.id.creditlist);
        // Passes a condition that never holds and ignores the result, used only as a pause so the
        // bank list can fill in.
        AppRun.waitFor(() -> false);
        View unfollowed = null;
        // Stops at the first row whose mark reads "关注", meaning not yet followed. If none does,
        // unfollowed stays null and the next line throws.
        for (int i = 0; i < list.getChildCount() && unfollowed == null; i++) {
            TextView mark = list.getChildAt(i).findViewById(R.id.is_focus_text);
            if (mark != null && "关注".equals(mark.getText().toString())) {
                unfollowed = list.getChildAt(i);
            }
        }
        String name = ((TextView) unfollowed.findViewById(R.id.name)).getText().toString();
        unfollowed.performClick();
        // header_right saves the choice and closes the screen once the server has taken it.
        screen.get().findViewById(R.id.header_right).performClick();
        assertTrue(AppRun.waitFor(screen.get()::isFinishing));

        String saved = AppConfig.getInstance(main.get()).getUserBank();
        // The new bank id is appended after the two already followed, e.g. "21#13#" followed by
        // the new id.
        assertTrue(saved, saved.startsWith("21#13#"));
        String id = saved.substring("21#13#".length());
        // Looking the id up in the bank map must give the same name the tapped row showed.
        assertEquals(name, RalbemexMap.getAllBankList().get(id).getName());
        JsonObject user = app.server.data().array("users.json").get(0).getAsJsonObject();
        // The server keeps the banks as an array of id strings in the same order as the local
        // string.
        assertEquals("[\"21\",\"13\",\"" + id + "\"]", user.getAsJsonArray("banks").toString());
    }

    @Test
    public void signingInBringsTheAccountsCollectedStores() {
        CollectDao stores = CollectDao.getInstance(main.get());
        // Before sign-in no collected store ids are stored locally.
        assertEquals(null, stores.getJoinedStoreIds());
        signIn();
        // Signing in copies the account's collected stores into the local store, joined with "#".
        assertTrue(AppRun.waitFor(() -> "70101#70201".equals(stores.getJoinedStoreIds())));
        assertEquals("21#13", AppConfig.getInstance(main.get()).getUserBank());
    }

    @Test
    public void accountListShowsTheUnlockedCreditAccounts() throws Exception {
        signIn();
        // As the guides page opens it once the user has reports.
        main.pause().stop();
        CreditInfoAccountListActivity screen = Robolectric.buildActivity(CreditInfoAccountListActivity.class).setup().get();
        View none = screen.findViewById(R.id.opencardlist_nodata);
        // Before anything is unlocked the list has no accounts and shows its empty view with the
        // hint below.
        assertTrue(AppRun.waitFor(none::isShown));
        assertEquals("没有征信账号信息", ((TextView) none.findViewById(R.id.nodata_hint)).getText().toString());

        // The texted code unlocks the account's report; tapping the empty view loads again.
        JsonObject unlocked = new JsonObject();
        // Writes {"80001":["zhangwei2026"]} to zxunlocked.json, unlocking that credit login for
        // user 80001.
        unlocked.add("80001", new com.google.gson.JsonArray());
        unlocked.getAsJsonArray("80001").add("zhangwei2026");
        app.server.data().write("zxunlocked.json", unlocked);
        // Tapping the empty view reloads, which now finds the one unlocked account.
        none.performClick();
        ListView list = screen.findViewById(R.id.account_list);
        assertTrue(AppRun.waitFor(() -> list.getChildCount() == 1));
        assertFalse(none.isShown());
        // The row shows the login name, a date and the report count on separate lines; trim drops
        // surrounding whitespace from the collected text.
        assertEquals("zhangwei2026\n2026-12-10\n1份", AppRun.text(list).trim());
    }

    /**
     * Registers with the credit centre from its start as the signed-in user: the first step as
     * 张伟, then the second step's fields but the login name, with the code texted to the phone.
     */
    private CreditInfoRegisterSecondActivity fillRegistration() throws Exception {
        // Main is paused and stopped by hand because the credit centre screen is built directly
        // rather than started from a click.
        main.pause().stop();
        CreditInfoMainActivity start = Robolectric.buildActivity(CreditInfoMainActivity.class).setup().get();
        start.findViewById(R.id.ci_main_register).performClick();
        CreditInfoRegisterFirstActivity first = AppRun.follow(start, CreditInfoRegisterFirstActivity.class).get();
        ImageView picture = first.findViewById(R.id.ci_register_captcha_image);
        // The captcha image loads asynchronously. Once it is a BitmapDrawable, the server has
        // issued the captcha whose text is kept in zxcaptcha.json under 80001.
        assertTrue(AppRun.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable));
        String captcha = app.server.data().object("zxcaptcha.json").get("80001").getAsString();
        ((EditText) first.findViewById(R.id.ci_register_name)).setText("张伟");
        ((EditText) first.findViewById(R.id.ci_register_idcard)).setText("110101199001011234");
        ((EditText) first.findViewById(R.id.ci_register_captcha)).setText(captcha);
        first.findViewById(R.id.submit_btn).performClick();
        // The first step finishing marks it accepted; it starts the second step followed next.
        assertTrue(AppRun.waitFor(first::isFinishing));

        CreditInfoRegisterSecondActivity second = AppRun.follow(first, CreditInfoRegisterSecondActivity.class).get();
        ((EditText) second.findViewById(R.id.password)).setText("Zw654321");
        ((EditText) second.findViewById(R.id.password_confirm)).setText("Zw654321");
        ((EditText) second.findViewById(R.id.ci_register_email)).setText("zw@example.com");
        ((EditText) second.findViewById(R.id.phone_num)).setText("13812346721");
        second.findViewById(R.id.request_authcode).performClick();
        // Waits until the server has recorded a code for the phone. An IOException from reading
        // the file counts as not yet.
        assertTrue(AppRun.waitFor(() -> {
            try {
                return app.server.data().object("sms.json").has("13812346721");
            } catch (java.io.IOException e) {
                return false;
            }
        }));
        ((EditText) second.findViewById(R.id.authcode)).setText(
                app.server.data().object("sms.json").get("13812346721").getAsString());
        // The login name is left empty so each caller picks one and runs its own availability
        // check.
        return second;
    }

    @Test
    public void creditAccountIsRegisteredInTwoSteps() throws Exception {
        signIn();
        CreditInfoRegisterSecondActivity second = fillRegistration();
        EditText loginName = second.findViewById(R.id.ci_register_loginname);
        TextView tip = second.findViewById(R.id.check_tip);

        // A login name the centre already has is refused when the field is left.
        loginName.setText("zhangwei2026");
        // No real focus moves in the test, so calling the focus listener with false plays the user
        // leaving the field, which starts the name check.
        loginName.getOnFocusChangeListener().onFocusChange(loginName, false);
        // Passes a condition that never holds and ignores the result, giving the refused check
        // time to come back before submitting.
        AppRun.waitFor(() -> false);
        second.findViewById(R.id.submit_btn).performClick();
        // A taken name blocks submission, and the tip shows why.
        assertEquals("登录名已被使用", tip.getText().toString());

        loginName.setText("zhangwei2027");
        loginName.getOnFocusChangeListener().onFocusChange(loginName, false);
        // loginNameAccepted turns true only after the server accepts the new name; submitting
        // before that would not go through.
        assertTrue(AppRun.waitFor(() -> second.loginNameAccepted));
        second.findViewById(R.id.submit_btn).performClick();
        assertTrue(AppRun.waitFor(second::isFinishing));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        JsonObject account = null;
        for (JsonElement e : app.server.data().object("creditinfo.json").getAsJsonArray("accounts")) {
            if ("zhangwei2027".equals(e.getAsJsonObject().get("loginname").getAsString())) {
                account = e.getAsJsonObject();
            }
        }
        assertEquals("Zw654321", account.get("password").getAsString());
        assertEquals("110101199001011234", account.get("certNo").getAsString());
        // owner 80001 ties the new centre account to the signed-in app user.
        assertEquals("80001", account.get("owner").getAsString());
    }

    /** The server file's content, read in a condition. */
    private JsonObject saved(String name) {
        // Returns an empty object when the read fails, so callers inside lambdas need no catch.
        try {
            return app.server.data().object(name);
        } catch (java.io.IOException e) {
            return new JsonObject();
        }
    }

    /** Picks the options, 1-based, of the questions the screen lists, as the user taps them. */
    private static void answer(CreditInfoAuthenticationActivity screen, int... options) {
        ListView list = screen.findViewById(R.id.question_list);
        // Waits until the list shows one row per given option, so the count of answers must match
        // the count of questions.
        assertTrue(AppRun.waitFor(() -> list.getChildCount() == options.length));
        for (int i = 0; i < options.length; i++) {
            ViewGroup group = list.getChildAt(i).findViewById(R.id.options_group);
            // Options are 1-based, so the child at options[i] - 1 is clicked; answer(questions, 2,
            // 3, 2) taps children 1, 2 and 1 of three rows.
            group.getChildAt(options[i] - 1).performClick();
        }
    }

    @Test
    public void reportApplicationGoesInWithTheRightAnswers() throws Exception {
        signIn();
        // Logged in to the centre as zhangwei2026, as the login screen leaves it.
        JsonObject session = new JsonObject();
        // Writes {"80001":"zhangwei2026"} to zxsession.json, the session that a centre login would
        // leave.
        session.addProperty("80001", "zhangwei2026");
        app.server.data().write("zxsession.json", session);
        main.pause().stop();
        CreditInfoEntranceActivity entrance = Robolectric.buildActivity(CreditInfoEntranceActivity.class).setup().get();
        entrance.findViewById(R.id.apply).performClick();
        CreditInfoAuthenticationActivity questions = AppRun.follow(entrance, CreditInfoAuthenticationActivity.class).get();

        // The account has a report: the centre asks first whether to replace it.
        assertTrue(AppRun.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()));
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The confirm button is found by its text inside the dialog's window and clicked to go on
        // applying.
        find(ask.getWindow().getDecorView(), "继续申请").performClick();
        answer(questions, 2, 3, 2);
        questions.findViewById(R.id.submit_btn).performClick();
        assertTrue(AppRun.waitFor(questions::isFinishing));
        CreditInfoDealAfterApplyActivity after = AppRun.follow(questions, CreditInfoDealAfterApplyActivity.class).get();
        assertEquals("您的查询申请已提交，24小时后可获取身份验证码",
                ((TextView) after.findViewById(R.id.ci_after_apply_tip)).getText().toString());
        // A submitted application sets the app's credit info status to 310.
        assertEquals(310, AppConfig.getInstance(main.get()).getCreditInfoStatus());
        // The server marks the account record with an "applied" field.
        assertTrue(saved("creditinfo.json").getAsJsonArray("accounts").get(0).getAsJsonObject().has("applied"));

        // Fetching the applied report later is no failed check, though the tip above is kept.
        entrance.findViewById(R.id.acquire).performClick();
        // The entrance stays open after applying, so its acquire button can be used straight away.
        CreditInfoDealAfterApplyActivity fetch = AppRun.follow(entrance, CreditInfoDealAfterApplyActivity.class).get();
        assertEquals("获取征信报告", ((TextView) fetch.findViewById(R.id.ci_after_apply_title)).getText().toString());
        // When fetching, the screen shows its own title and hides the retry button.
        assertEquals(View.GONE, fetch.findViewById(R.id.ci_after_apply_retry).getVisibility());
    }

    @Test
    public void creditReportIsShownAfterLoginAndTheTextedCode() throws Exception {
        signIn();
        // As the guides page's credit-report entry opens it.
        main.pause().stop();
        CreditInfoMainActivity start = Robolectric.buildActivity(CreditInfoMainActivity.class).setup().get();
        start.findViewById(R.id.ci_main_login).performClick();
        CreditInfoLoginActivity login = AppRun.follow(start, CreditInfoLoginActivity.class).get();
        // Uses the credit centre overload of logIn defined below, which returns the entrance
        // screen.
        CreditInfoEntranceActivity entrance = logIn(login, "zhangwei2026", "Zx123456");
        entrance.findViewById(R.id.acquire).performClick();
        CreditInfoDealAfterApplyActivity after = AppRun.follow(entrance, CreditInfoDealAfterApplyActivity.class).get();
        after.findViewById(R.id.ci_after_apply_authcode).performClick();
        CreditInfoAuthCodeActivity code = AppRun.follow(after, CreditInfoAuthCodeActivity.class).get();
        EditText codeInput = code.findViewById(R.id.authcode);
        // A wrong code keeps the screen open and shows an error in check_tip once the server
        // answers.
        codeInput.setText("000000");
        code.findViewById(R.id.submit_btn).performClick();
        TextView tip = code.findViewById(R.id.check_tip);
        assertTrue(AppRun.waitFor(() -> "身份验证码错误".equals(tip.getText().toString())));
        // This is the code the seeded report accepts for this account.
        codeInput.setText("k7m2p9");
        code.findViewById(R.id.submit_btn).performClick();
        assertTrue(AppRun.waitFor(code::isFinishing));
        // The earlier screens of the flow close; the report opens for the account.
        assertTrue(entrance.isFinishing() && after.isFinishing());

        CreditInfoReportActivity report = AppRun.follow(code, CreditInfoReportActivity.class).get();
        // Waits until the report content holds the report number, which means the report has
        // loaded.
        assertTrue(AppRun.waitFor(() -> AppRun.text(report.findViewById(R.id.content)).contains("2026121000018832")));
        String shown = AppRun.text(report.findViewById(R.id.content));
        // The personal section shows name, marital status and a masked ID number on separate
        // lines.
        assertTrue(shown, shown.contains("张伟\n已婚\n1101**********1234"));
        assertTrue(shown, shown.contains("1条违约记录"));
    }

    /** Logs in to the credit centre on its login screen, with the captcha it shows. */
    private CreditInfoEntranceActivity logIn(CreditInfoLoginActivity login, String name, String password) throws Exception {
        // The captcha picture the centre shows; its stand-in keeps the code it stands for.
        ImageView picture = login.findViewById(R.id.ci_login_captcha_image);
        assertTrue(AppRun.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable));
        String captcha = app.server.data().object("zxcaptcha.json").get("80001").getAsString();
        ((EditText) login.findViewById(R.id.ci_login_account)).setText(name);
        ((EditText) login.findViewById(R.id.ci_login_password)).setText(password);
        ((EditText) login.findViewById(R.id.ci_login_captcha)).setText(captcha);
        login.findViewById(R.id.ci_login_submit).performClick();
        // The login screen finishing marks success, and it starts the entrance screen returned
        // here.
        assertTrue(AppRun.waitFor(login::isFinishing));
        return AppRun.follow(login, CreditInfoEntranceActivity.class).get();
    }

    @Test
    public void creditAccountRegisteredInTheAppReadsItsOwnReport() throws Exception {
        signIn();
        CreditInfoRegisterSecondActivity second = fillRegistration();
        EditText loginName = second.findViewById(R.id.ci_register_loginname);
        loginName.setText("zhangwei2027");
        loginName.getOnFocusChangeListener().onFocusChange(loginName, false);
        assertTrue(AppRun.waitFor(() -> second.loginNameAccepted));
        second.findViewById(R.id.submit_btn).performClick();
        // The centre's login follows the registration; the new account can apply.
        assertTrue(AppRun.waitFor(() -> shadowOf(second).peekNextStartedActivity() != null));
        CreditInfoEntranceActivity entrance = logIn(AppRun.follow(second, CreditInfoLoginActivity.class).get(), "zhangwei2027", "Zw654321");
        entrance.findViewById(R.id.apply).performClick();
        CreditInfoAuthenticationActivity questions = AppRun.follow(entrance, CreditInfoAuthenticationActivity.class).get();
        // Its own questions: born in 1990 (of 1987 to 1990), a card of 招商银行 (the first bank).
        answer(questions, 4, 1);
        questions.findViewById(R.id.submit_btn).performClick();
        assertTrue(AppRun.waitFor(questions::isFinishing));

        CreditInfoDealAfterApplyActivity after = AppRun.follow(questions, CreditInfoDealAfterApplyActivity.class).get();
        after.findViewById(R.id.ci_after_apply_authcode).performClick();
        CreditInfoAuthCodeActivity code = AppRun.follow(after, CreditInfoAuthCodeActivity.class).get();
        ((EditText) code.findViewById(R.id.authcode)).setText(saved("sms.json").get("13812346721").getAsString());
        code.findViewById(R.id.submit_btn).performClick();
        assertTrue(AppRun.waitFor(code::isFinishing));
        CreditInfoReportActivity report = AppRun.follow(code, CreditInfoReportActivity.class).get();
        // A new account's report shows no default records, and its marital status reads as
        // unknown.
        assertTrue(AppRun.waitFor(() -> AppRun.text(report.findViewById(R.id.content)).contains("0条违约记录")));
        String shown = AppRun.text(report.findViewById(R.id.content));
        assertTrue(shown, shown.contains("张伟\n未知\n1101**********1234"));
    }

    @Test
    public void recordDetailsOpenFromTheReport() throws Exception {
        signIn();
        // Unlocks the seeded centre account so the report screen has a report to load.
        JsonObject unlocked = new JsonObject();
        unlocked.add("80001", new com.google.gson.JsonArray());
        unlocked.getAsJsonArray("80001").add("zhangwei2026");
        app.server.data().write("zxunlocked.json", unlocked);
        // As the account list opens an account's report.
        main.pause().stop();
        // Built without an intent, the report screen loads the user's unlocked account.
        CreditInfoReportActivity report = Robolectric.buildActivity(CreditInfoReportActivity.class).setup().get();
        View cards = report.findViewById(R.id.credit_record);
        assertTrue(AppRun.waitFor(() -> AppRun.text(cards).contains("信用卡记录")));
        // Tapping a section's title opens its detail record screen.
        cards.findViewById(R.id.title).performClick();
        CreditInfoDetailRecordActivity details = AppRun.follow(report, CreditInfoDetailRecordActivity.class).get();
        String shown = AppRun.text(details.getWindow().getDecorView());
        assertTrue(shown, shown.contains("信用卡记录明细") && shown.contains("2019年5月中国建设银行发放的信用卡"));
    }

    @Test
    public void cardOfferDeletedInEditModeStaysDeleted() throws Exception {
        signIn();
        tabs.getCurrentView().findViewById(R.id.usercenter_ebank_import_btn).performClick();
        MyFavourateActivity screen = open(MyFavourateActivity.class).get();
        assertTrue(AppRun.waitFor(() -> screen.cardFragment.adapter.getCount() == 2));
        screen.findViewById(R.id.header_right).performClick();
        // Passes a condition that never holds and ignores the result, a pause so edit mode is in
        // place before a store is selected.
        AppRun.waitFor(() -> false);
        find(screen.cardFragment.getView(), "海底捞火锅(国贸店)").performClick();
        screen.findViewById(R.id.delete_all).performClick();
        // The deletion reaches the server, whose collectedStores array no longer holds store
        // 70101.
        assertTrue(AppRun.waitFor(() -> !collected("collectedStores").contains("70101")));
    }
}
