/*
 * Hosts the app's four-tab home screen and, on creation, starts its background work: a remote
 * app-config request, a feedback sync, a version request (or, when offline, copying the bundled
 * city rates into AppConfig if none are stored) and a home-data fetch that is handed the shared
 * handler. Tab selection goes through selectTab, which repaints every indicator, clears the chosen
 * tab's unread flag and switches which TabPage fragment is active. Upgrade details that
 * saveUpgradeInfo writes to the "AppStartInfo" preferences are read back by checkUpgrade.
 * checkUpgrade prompts again only when the formatted current date differs from the one stored at
 * the last prompt. initTabs must run first because it loads the preferences both methods use.
 */
package com.ralbemex.credit;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.feedback.FeedbackAgent;
import com.avos.avoscloud.feedback.FeedbackThread;
import com.ralbemex.adapter.ViewHolder;
import com.ralbemex.data.AppVersion;
import com.ralbemex.net.ApplyCardParser;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.ui.UpgradeDialog;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends BaseActivity {
    TabHost tabHost;
    private int localVersionCode;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private UpgradeDialog upgradeDialog;
    private UpgradeDialog noticeDialog;
    /**
     * Indicator views for the four tabs, inflated in initTabs; index i here matches index i in
     * tabTags, contentIds and tabIcons.
     */
    private View[] tabViews = new View[4];
    /**
     * Each row holds the selected icon first and the normal icon second; selectTab uses column 0
     * for the chosen tab and column 1 for all others.
     */
    final int[][] tabIcons = {
            {R.drawable.tab_home_sel, R.drawable.tab_home_nor}, //首页
            {R.drawable.tab_products_sel, R.drawable.tab_products_nor}, //办卡
            {R.drawable.tab_card_sel, R.drawable.tab_card_nor},   //卡管家
            {R.drawable.tab_usercenter_sel, R.drawable.tab_usercenter_nor} //我的
    };
    /**
     * Index of the tab whose TabPage is currently active; selectTab compares against it to decide
     * whether fragments need toggling, and it starts at 0 to match the tab initTabs selects.
     */
    private int currentTab = 0;

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initTabs, which looks up the TabHost inside it.
        setContentView(R.layout.activity_main);
        // Used as the default stored upgrade version in checkUpgrade, so with nothing saved the
        // stored and installed versions are equal and no prompt appears.
        localVersionCode = Utility.getVersionCode(this);
        initTabs();
        registerExitReceiver();
        if (TextUtils.isEmpty(AppConfig.getInstance(this).getCityName())) {
        }

        loadAppConfig();
        if (!Utility.isNetworkAvailable(this)) {
            showToast("您的网络没有连接!");
        }

        syncFeedback();

        // The launching intent may carry push extras; later intents arrive through onNewIntent,
        // which calls the same method.
        handlePushIntent(getIntent());
        try {
            if (Utility.isNetworkAvailable(this)) {
                Log.i("MainActivity", "有网络");
                checkVersion();
            } else {
                Log.i("MainActivity", "无网络");
                // Offline, the bundled cityRate.json is copied into AppConfig only when the stored
                // rate string is empty, so an existing value is not overwritten here.
                if (AppConfig.getInstance(this).getWuxianRate().equals("")) {
                    loadCityRate();
                }
            }
        } catch (Exception e) {
        }
        // Runs whether or not the network is up; the parser is given the activity's shared handler
        // field.
        fetchHomeData();
    }

    private void fetchHomeData() {
        final String url = AppConfig.getInstance(this).getApplyCreditFieldUrl();
        final HashMap<String, String> params = new HashMap<String, String>();
        new ApplyCardParser(this, handler, url, params).start();
    }

    /**
     * Posts func=getversion to the calculate URL; the reply goes to a WxyjCallback that is given
     * this activity and the URL.
     */
    private void checkVersion() {
        final String url = AppConfig.getInstance(this).getCalculateUrl();
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(10000L);
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addBodyParameter("func", "getversion");
        http.send(HttpRequest.HttpMethod.POST, url, params, new WxyjCallback(this, url));
    }

    /**
     * Same endpoint as checkVersion but with func=wxyj, and the reply goes to SaveDataCallback.
     */
    final void fetchWxyj() {
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(10000L);
        final String url = AppConfig.getInstance(this).getCalculateUrl();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addBodyParameter("func", "wxyj");
        http.send(HttpRequest.HttpMethod.POST, url, params, new SaveDataCallback(this));
    }

    /**
     * Reads the whole asset into one string and stores it as the rate data; if the asset cannot be
     * opened or read, a toast is shown and nothing is stored.
     */
    final void loadCityRate() {
        try {
            String cityRateJson = Utility.streamToString(getAssets().open("cityRate.json",
                    AssetManager.ACCESS_BUFFER));
            AppConfig.getInstance(getApplicationContext()).setWuxianRate(cityRateJson);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "没有找到资源", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Switches to the tab given in FLAG_FRAGMENT_ID, or keeps the current tab when the extra
        // is absent, before the push extras are handled.
        int id = intent.getIntExtra("FLAG_FRAGMENT_ID", tabHost.getCurrentTab());
        tabHost.setCurrentTab(id);
        handlePushIntent(intent);
    }

    private void handlePushIntent(Intent intent) {
        // A missing extra yields -1, so only intents with a non-negative push type are tracked;
        // the type is sent as a string along with the three push strings, any of which may be
        // null.
        int pushValueType = intent.getIntExtra("PUSH_VALUE_TYPE_KEY", -1);
        if (pushValueType >= 0) {
            String alertValue = intent.getStringExtra("PUSH_ALERT_KEY");
            String dataValue = intent.getStringExtra("PUSH_DATA_KEY");
            String data2Value = intent.getStringExtra("PUSH_DATA2_KEY");
            Utility.trackOperationEvent(this, "PUSH", "" + pushValueType, alertValue, dataValue, data2Value);
        }
    }

    private long lastBackTime = 0;

    /**
     * The receiver field is already set here even though it is declared further down, because
     * field initializers run before onCreate; onDestroy unregisters it.
     */
    private void registerExitReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("Constants.MSG_EXIT");
        filter.addAction("Constants.MSG_TYPE_PWD_MODIFY_SUCS");
        filter.addAction("CHANGE_TAB_CARDMANAGER");
        registerReceiver(receiver, filter);
    }

    private void initTabs() {
        // prefs and prefsEditor are created here and later used by checkUpgrade and
        // saveUpgradeInfo, so those must not run before this method.
        prefs = getSharedPreferences("AppStartInfo", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        String[] tabTags = {
                "tagMain",
                "tagProducts",
                "tagCard",
                "tagUserCenter"
        };
        String[] tabLables = {
                "首页",
                "办卡",
                "卡管家",
                "我的"
        };
        int[] contentIds = {
                R.id.fragment_main,
                R.id.fragment_applycard,
                R.id.fragment_card,
                R.id.fragment_usercenter
        };
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();
        // The four arrays are parallel: tab i takes its tag, label, content container and icons
        // from index i.
        for (int i = 0; i < 4; i++) {
            tabViews[i] = getLayoutInflater().inflate(R.layout.tab_menu, null);
            final TextView titleView = (TextView) ViewHolder.get(tabViews[i], R.id.tab_label);
            titleView.setText(tabLables[i]);
            tabHost.addTab(tabHost.newTabSpec(tabTags[i]).setIndicator(tabViews[i]).setContent(contentIds[i]));
        }
        tabHost.setOnTabChangedListener(new TabChangeListener(this));

        // Selecting tab 0 is followed by a direct selectTab call so the indicators get painted;
        // since currentTab is already 0, no fragment is toggled.
        tabHost.setCurrentTab(0);
        selectTab(tabHost.getCurrentTab());
    }

    /**
     * Unread flags live in the activity's own preferences under TAB_HASMSG_<index>, apart from
     * "AppStartInfo", and commit writes them synchronously.
     */
    void setTabHasMsg(int tabIndex, boolean hasMsg) {
        SharedPreferences sp = getPreferences(Context.MODE_PRIVATE);
        sp.edit().putBoolean("TAB_HASMSG_" + tabIndex, hasMsg).commit();
    }

    /**
     * Missing keys read as false, so a tab that was never flagged shows no dot.
     */
    private boolean[] getTabHasMsg() {
        boolean[] hasMsgs = new boolean[4];
        SharedPreferences sp = getPreferences(Context.MODE_PRIVATE);
        for (int i = 0; i < 4; i++) {
            hasMsgs[i] = sp.getBoolean("TAB_HASMSG_" + i, false);
        }
        return hasMsgs;
    }

    void selectTab(int index) {
        final int colorSelected = getResources().getColor(R.color.home_tab_txt_selected);
        final int colorNormal = getResources().getColor(R.color.home_tab_txt_normal);
        // The flags are read once before the loop, so clearing the selected tab's flag below does
        // not affect this pass; a dot shows only on unselected tabs whose flag was set.
        boolean[] tabHasMsg = getTabHasMsg();
        for (int i = 0; i < 4; i++) {
            final TextView titleView = (TextView) ViewHolder.get(tabViews[i], R.id.tab_label);
            final ImageView imgView = (ImageView) ViewHolder.get(tabViews[i], R.id.tab_img);
            titleView.setTextColor(index == i ? colorSelected : colorNormal);
            imgView.setImageResource(index == i ? tabIcons[i][0] : tabIcons[i][1]);
            if (index == i && tabHasMsg[i]) {
                setTabHasMsg(i, false);
            }
            ViewHolder.get(tabViews[i], R.id.tab_dot).setVisibility(index != i && tabHasMsg[i] ? View.VISIBLE : View.GONE);
        }
        if (currentTab != index) {
            // Assumes the fragment manager lists the TabPage fragments in tab order, so list index
            // equals tab index; the old page is deactivated before the new one is activated.
            List fragments = getSupportFragmentManager().getFragments();
            ((TabPage) fragments.get(currentTab)).setActive(false);
            ((TabPage) fragments.get(index)).setActive(true);
            currentTab = index;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause for the analytics session.
        MobclickAgent.onResume(this);
    }

    /**
     * Example: if the stored date equals today's formatted date the method returns at once;
     * otherwise, with stored version 12, installed 10 and non-empty URL, content and type, the
     * dialog shows and today's date is saved, so later calls today do nothing. If a field is empty
     * or the stored version is not greater, no date is saved and the check repeats on the next
     * call.
     */
    final void checkUpgrade() {
        String lastCheckDate = prefs.getString("CHECK_UPDATE_TIME", "");
        String curDate = Utility.formatCurrentDate(this, getString(R.string.time_fortmat_nyr));
        if (!curDate.equals(lastCheckDate)) {
            int appVerSion = prefs.getInt("APP_UPGRADE_VERSION", localVersionCode);
            int versionCode = Utility.getVersionCode(getApplicationContext());
            String url = prefs.getString("APP_UPGRADE_URL", "");
            String content = prefs.getString("APP_UPGRADE_CONTENT", "");
            // upType defaults to "0", which showUpgradeDialog treats as the non-forced notice.
            String upType = prefs.getString("APP_UPGRADE_TYPE", "0");
            if (appVerSion > versionCode) {
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(upType)) {
                    AppVersion appVersion = new AppVersion();
                    appVersion.setAversion(appVerSion);
                    appVersion.setContent(content);
                    appVersion.setType(upType);
                    appVersion.setUrl(url);
                    showUpgradeDialog(appVersion);
                    prefsEditor.putString("CHECK_UPDATE_TIME", curDate);
                    prefsEditor.commit();
                }
            }
        }
    }

    /**
     * Type "1" builds a dialog with only a positive button that touching outside cannot dismiss;
     * any other type builds a notice with positive and negative buttons that closes on an outside
     * touch. Each dialog is built once and kept, so later calls keep its first message and
     * listeners and only show it again.
     */
    void showUpgradeDialog(AppVersion version) {
        if (version != null) {
            if (!TextUtils.isEmpty(version.getType()) && version.getType().equals("1")) {
                if (upgradeDialog == null) {
                    UpgradeDialog.Builder builer = new UpgradeDialog.Builder(this);
                    builer.setTitle("版本更新");
                    String upmsg = version.getContent();
                    // Lines of content are separated by ";" and shown one per line, e.g. "Fix
                    // crash;New layout" becomes two lines; content must be non-null to be split.
                    String[] ups = upmsg.split(";");
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < ups.length; i++) {
                        sb.append(ups[i]);
                        if (i != ups.length - 1) {
                            sb.append("\n");
                        }
                    }
                    builer.setMessage(sb.toString());
                    builer.setPositiveButton(new UpdateConfirmListener(this, version));
                    builer.setCancelHidden(true);
                    upgradeDialog = builer.create();
                    ((TextView) upgradeDialog.findViewById(R.id.content)).setGravity(Gravity.LEFT);
                    upgradeDialog.setCanceledOnTouchOutside(false);
                    upgradeDialog.show();
                } else if (!upgradeDialog.isShowing()) {
                    upgradeDialog.show();
                }
            } else {
                if (noticeDialog == null) {
                    UpgradeDialog.Builder builer = new UpgradeDialog.Builder(this);
                    builer.setTitle("版本更新");
                    String upmsg = version.getContent();
                    String[] ups = upmsg.split(";");
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < ups.length; i++) {
                        sb.append(ups[i]);
                        if (i != ups.length - 1) {
                            sb.append("\n");
                        }
                    }
                    builer.setMessage(sb.toString());
                    builer.setPositiveButton(new UpdateCancelListener(this, version));
                    builer.setNegativeButton(new UpgradeNoticeDismissListener(this));
                    noticeDialog = builer.create();
                    ((TextView) noticeDialog.findViewById(R.id.content)).setGravity(Gravity.LEFT);
                    noticeDialog.setCanceledOnTouchOutside(true);
                    noticeDialog.show();
                } else if (!noticeDialog.isShowing()) {
                    noticeDialog.show();
                }
            }
        }
    }

    /**
     * Implemented by the tab fragments; selectTab casts fragment list entries to this type, so a
     * fragment that does not implement it fails there.
     */
    public interface TabPage {
        void setActive(boolean active);
    }

    /**
     * The view intent starts in a new task; exitApp runs only after startActivity succeeds, and
     * when no app can open the URL a toast is shown and the app stays open.
     */
    void openUrl(String url, boolean isClosed) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            if (isClosed) {
                exitApp();
            }
        } catch (ActivityNotFoundException e) {
            // No Activity can handle this intent
            showToast(getString(R.string.no_activity_found_download));
        }
    }

    /**
     * Stores the fields that checkUpgrade reads back; a null version is ignored and nothing is
     * written.
     */
    void saveUpgradeInfo(AppVersion version) {
        if (version != null) {
            prefsEditor.putString("APP_UPGRADE_TYPE", version.getType());
            prefsEditor.putString("APP_UPGRADE_URL", version.getUrl());
            prefsEditor.putString("APP_UPGRADE_CONTENT", version.getContent());
            prefsEditor.putInt("APP_UPGRADE_VERSION", version.getAversion());
            prefsEditor.commit();
        }
    }

    /**
     * Sends the common header map to the upgrade URL, and an AppVersionCallback given this
     * activity receives the reply.
     */
    private void loadAppConfig() {
        String url = AppConfig.getInstance(this).getAndroidUpgradeUrl();
        HashMap<String, String> headers = CommonParams.buildCommonParams(this);
        new ApiRequest.Builder().setUrl(url).setHeaders(headers).enqueue(new AppVersionCallback(this));
    }

    /**
     * Back on any tab but the first returns to the first. On the first tab two presses within 2000
     * ms exit: a press at 10000 ms after one at 0 only records the time and toasts, and a press at
     * 11500 ms is 1500 ms later, so exitApp runs. The back key is always consumed; other keys go
     * to the superclass.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (tabHost.getCurrentTab() != 0) {
                tabHost.setCurrentTab(0);
            } else {
                if (System.currentTimeMillis() - lastBackTime > 2000) {
                    lastBackTime = System.currentTimeMillis();
                    showToast(getString(R.string.double_back_exit_toast));
                } else {
                    exitApp();
                }
            }
        } else {
            result = super.onKeyUp(keyCode, event);
        }

        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private BroadcastReceiver receiver = new MainTabReceiver(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that is not registered throws, and the catch logs that instead
        // of letting onDestroy fail.
        try {
            if (receiver != null) {
                unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            Log.e("MainActivity", e.toString());
        }
    }

    /**
     * Created as a field initializer, so it already exists when onCreate passes it to
     * ApplyCardParser.
     */
    Handler handler = new MainActivityHandler(this);

    /**
     * The comment count is taken before sync starts and handed to MainFeedbackSyncCallback
     * together with this activity, so the callback has the pre-sync total.
     */
    public void syncFeedback() {
        FeedbackAgent agent = new FeedbackAgent(this);
        FeedbackThread thread = agent.getDefaultThread();
        int count = thread.getCommentsList().size();
        thread.sync(new MainFeedbackSyncCallback(this, count));
    }
}
