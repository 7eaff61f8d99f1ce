/*
 * Hosts a WebView that loads the page URL passed in the launch Intent, optionally presets a cookie
 * for that URL from the stored token and app id plus extra Intent text, and exposes a JavaScript
 * bridge named "RalbemexAndroid". onCreate reads the extras first because the header title, the
 * cookie string and loadUrl all depend on the fields readIntentExtras fills. The WebViewClient
 * records each page start in pageUrl, and most bridge getters consult isTrustedPage, which
 * compares that page's host with the launch URL's host, before returning stored values. Back
 * presses walk the WebView history first; once it is exhausted, an apply-card type from the Intent
 * turns the exit into a choice dialog.
 */
package com.ralbemex.credit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ralbemex.data.OpenCardDetailData;
import com.ralbemex.ui.ContentLoadingSmoothProgressBar;
import com.ralbemex.ui.PopDialog;
import com.ralbemex.ui.SingleChoiceDialog;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.Arrays;
import java.util.List;

public class WebActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys read by readIntentExtras; IS_APPLYCARD carries one of the three
     * IS_APPLYCARD_* constants as a string value, which handleBackOrExit compares against.
     */
    public static final String WEBPAGE_TITLE = "WEBPAGE_TITLE";
    public static final String WEBPAGE_URL = "WEBPAGE_URL";
    public static final String WEBPAGE_NEEDTOKEN = "WEBPAGE_NEEDTOKEN";
    public static final String WEBPAGE_NEEDEXTENDINFO = "WEBPAGE_NEEDEXTENDINFO";
    public static final String WEBPAGE_EXTENDINFO = "WEBPAGE_EXTENDINFO";
    public static final String IS_APPLYCARD = "IS_APPLYCARD";
    public static final String APPLYCARD_DATA = "APPLYCARD_DATA";
    public static final String IS_APPLYCARD_O2O = "IS_APPLYCARD_O2O";
    public static final String IS_APPLYCARD_GUANGFANG = "IS_APPLYCARD_GUANGFANG";
    public static final String IS_APPLYCARD_GUANGFANG_QUERY = "IS_APPLYCARD_GUANGFANG_QUERY";
    public static final String GUANGFANG_QUERY_APPLYID = "GUANGFANG_QUERY_APPLYID";
    public static final String MIMETYPE_APK = "application/vnd.android.package-archive";

    private TextView titleView;
    WebView webView;
    ContentLoadingSmoothProgressBar progressBar;

    boolean needToken = false;
    boolean needExtendInfo = false;

    String url;
    String title;

    private String applyCardType;
    OpenCardDetailData applyCardData;

    private String extendInfo;

    String guangfangQueryApplyId;

    /**
     * Holds the cookie text syncCookies writes for url; onCreate swaps in a fresh builder only
     * when a token or extra info is needed, and an empty builder makes syncCookies write nothing.
     */
    private StringBuilder cookieBuilder = new StringBuilder();

    /**
     * Option lists for the leave dialogs, loaded once in onCreate; handleBackOrExit picks one by
     * applyCardType.
     */
    private String[] guangfangFeedList;
    private String[] o2oFeedList;
    private String[] guangfangQueryFeedList;
    private PopDialog callPhoneDialog;

    private View closeButton;

    /**
     * Written by onPageStarted on the UI thread and read by the bridge methods, which WebView
     * invokes on its own background thread, so volatile makes the latest page visible to them.
     */
    private volatile String pageUrl;

    View rootView;

    private boolean isTrustedPage() {
        // Reads the volatile field once so the null check and the parse below see the same value.
        String current = pageUrl;
        if (url == null || current == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(current).getHost());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootView = View.inflate(this, R.layout.activity_web, null);
        setContentView(rootView);

        guangfangFeedList = getResources().getStringArray(R.array.apply_card_feed_list);
        o2oFeedList = getResources().getStringArray(R.array.apply_card_o2o_feed_list);
        guangfangQueryFeedList = getResources().getStringArray(R.array.apply_card_guangwang_query_feed_list);

        // Must run before initHeader and the cookie block, which read title, url, needToken,
        // needExtendInfo and extendInfo.
        readIntentExtras(getIntent());

        initHeader();

        webView = (WebView) findViewById(R.id.alipay_web_view);
        progressBar = (ContentLoadingSmoothProgressBar) findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSaveFormData(true);

        // On API 11 and later pinch zoom stays on while the on-screen zoom buttons are hidden;
        // older versions get no built-in zoom.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
        } else {
            webView.getSettings().setBuiltInZoomControls(false);
        }
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.requestFocus();
        webView.setWebViewClient(new WebViewClientImpl());
        webView.setWebChromeClient(new WebViewChromeClient(this));
        initDownloadListener();
        // Page scripts reach this activity's @JavascriptInterface methods as
        // window.RalbemexAndroid; on API 17 and later methods without the annotation are not
        // exposed.
        webView.addJavascriptInterface(this, "RalbemexAndroid");
        if (needExtendInfo || needToken) {
            cookieBuilder = new StringBuilder();
            // Clears every cookie in the app-wide CookieManager, not only those for url, before
            // the new cookie is set.
            CookieManager.getInstance().removeAllCookie();
            if (needToken) {
                if (!TextUtils.isEmpty(AppConfig.getInstance(WebActivity.this).getAtlToken())) {
                    // The token segment is added only when a token is stored; e.g. token "t1" and
                    // app id "a9" give "&TOKEN=t1&APPID=a9&ALLEDN", and extendInfo is then
                    // appended after it unchanged.
                    cookieBuilder.append("&TOKEN=" + AppConfig.getInstance(WebActivity.this).getAtlToken() +
                            "&APPID=" + AppConfig.getInstance(WebActivity.this).getAtlAppId() + "&ALLEDN");
                }
            }
            if (needExtendInfo) {
                cookieBuilder.append(extendInfo);
            }
            syncCookies();
        }
        // Loaded after syncCookies so the first request for url already carries the cookie.
        webView.loadUrl(url);
    }

    /**
     * Writes the whole builder as one setCookie call scoped to the launch url, skipping the call
     * when the builder is empty.
     */
    final void syncCookies() {
        if (!TextUtils.isEmpty(cookieBuilder.toString())) {
            CookieManager.getInstance().setCookie(url, cookieBuilder.toString());
        }
    }

    /**
     * A null Intent leaves every field at its default: no title, url, token or extra-info flags.
     */
    private void readIntentExtras(Intent intent) {
        if (intent != null) {
            title = intent.getStringExtra(WEBPAGE_TITLE);
            url = intent.getStringExtra(WEBPAGE_URL);
            needToken = intent.getBooleanExtra(WEBPAGE_NEEDTOKEN, false);
            needExtendInfo = intent.getBooleanExtra(WEBPAGE_NEEDEXTENDINFO, false);
            extendInfo = intent.getStringExtra(WEBPAGE_EXTENDINFO);
            applyCardType = intent.getStringExtra(IS_APPLYCARD);
            guangfangQueryApplyId = intent.getStringExtra(GUANGFANG_QUERY_APPLYID);
            applyCardData = (OpenCardDetailData) intent.getSerializableExtra(APPLYCARD_DATA);
        }
    }

    class WebViewClientImpl extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                if (url != null && (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")
                        || url.endsWith(".apk"))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else if (url.contains("live800.com")) {
                    Utility.openLiveChat(WebActivity.this, "");
                    return false;  //交给WebView自己加载界面
                }
            } catch (Exception e) {
                Log.e("WebActivity", e.toString());
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Updated before the page loads, so bridge calls during and after navigation are
            // checked against the new page's host.
            pageUrl = url;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Refuse pages whose certificate cannot be verified.
            handler.cancel();
        }
    }

    /**
     * Falls back to the app name when no title was passed; back, close, share and the title itself
     * all route to onClick.
     */
    private void initHeader() {
        titleView = (TextView) findViewById(R.id.header_title);
        titleView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(title)) {
            titleView.setText(getString(R.string.app_name));
        } else {
            titleView.setText(title);
        }
        Utility.autoShrinkText(this, titleView);
        titleView.setOnClickListener(this);
        View backBtn = findViewById(R.id.header_back);
        backBtn.setOnClickListener(this);
        closeButton = findViewById(R.id.header_close);
        closeButton.setOnClickListener(this);
        View shareButton = findViewById(R.id.header_share);
        shareButton.setOnClickListener(this);
    }

    private void initDownloadListener() {
        webView.setDownloadListener(new ApkDownloadListener(this));
    }

    @Override
    public void onClick(View v) {
        // Close finishes at once regardless of history; share sends the launch title and url, not
        // the page currently shown.
        switch (v.getId()) {
            case R.id.header_back:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    handleBackOrExit();
                }
                break;
            case R.id.header_close:
                finish();
                break;
            case R.id.header_share:
                Utility.shareToSocialPlatforms(this, title, url);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // History takes priority over every other back handling, so handleBackOrExit only runs
        // once the WebView cannot go back.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // Only apply-card flows intercept back after history is exhausted; without a type the
        // default handling finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && !TextUtils.isEmpty(applyCardType)) {
            handleBackOrExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Chooses the dialog and its listener by applyCardType; a null or unmatched type finishes the
     * activity. In the query flow, when the launch url contains "cardhelper.example/bankapply",
     * nothing happens, so back does not leave the page.
     */
    private void handleBackOrExit() {
        if (IS_APPLYCARD_GUANGFANG.equals(applyCardType)) {
            List<String> list = Arrays.asList(guangfangFeedList);
            SingleChoiceDialog dialog = new SingleChoiceDialog(WebActivity.this, "表走!你真的狠心离开吗~", new WebMoreMenuListener(this));
            dialog.setItems(list);
            dialog.show();
        } else if (IS_APPLYCARD_O2O.equals(applyCardType)) {
            List<String> list = Arrays.asList(o2oFeedList);
            SingleChoiceDialog dialog = new SingleChoiceDialog(WebActivity.this, "表走!你真的狠心离开吗~", new BookingMenuListener(this));
            dialog.setItems(list);
            dialog.show();
        } else if (IS_APPLYCARD_GUANGFANG_QUERY.equals(applyCardType)) {
            //在提交web加载成功后禁用返回
            if (!url.contains("cardhelper.example/bankapply")) {
                List<String> list = Arrays.asList(guangfangQueryFeedList);
                SingleChoiceDialog dialog = new SingleChoiceDialog(WebActivity.this, "客官!查询结果如何~", new ApplyRecordStatusListener(this));
                dialog.setItems(list);
                dialog.show();
            }
        } else {
            finish();
        }
    }

    /**
     * The dialog is built once, on the first call, with that call's context, and reused
     * afterwards; the isShowing check keeps repeated calls from showing it twice.
     */
    public void callPhonePop(final Context context) {
        if (callPhoneDialog == null) {
            PopDialog.PopDialogBuilder builder = new PopDialog.PopDialogBuilder(context);
            builder.setMessage("是否拨打客服电话：" + context.getResources().getString(R.string.usercenter_service_phone));
            builder.setConfirmButton("拨打", new CallServiceClickListener(this, context));
            builder.setCancelButton("取消", new DismissDialogClickListener(this));
            callPhoneDialog = builder.create();
        }
        if (!callPhoneDialog.isShowing()) {
            callPhoneDialog.show();
        }
    }

    /**
     * Forwards page events to tracking with the source "H5"; this call does not check the page
     * host.
     */
    @JavascriptInterface
    public void callAndroid(String event_type, String objectid, String objectcontent, String objectextinfo) {
        Utility.trackOperationEvent(this, "H5", event_type, objectid, objectcontent, objectextinfo);
    }

    /**
     * Stores the page's token and app id only when the page host matches the launch host and no
     * token is stored yet, so an existing token is never replaced here; the broadcast then asks
     * listeners to refresh user info.
     */
    @JavascriptInterface
    public void jsSetToken(String appID, String token) {
        if (isTrustedPage() && TextUtils.isEmpty(AppConfig.getInstance(this).getAtlToken()))  //如果为空则set，不为空则不set
        {
            AppConfig.getInstance(this).saveAtlLogin(token, appID, "");
            sendBroadcast(new Intent("com.ralbemex.bc.action.BC_REFRESH_USERINFO"));
        }
    }

    /**
     * This getter and the ones below return null to the script when the current page's host
     * differs from the launch host.
     */
    @JavascriptInterface
    public String jsGetToken() {
        if (!isTrustedPage()) {
            return null;
        }
        return AppConfig.getInstance(this).getAtlToken();
    }

    @JavascriptInterface
    public String jsGetAppID() {
        if (!isTrustedPage()) {
            return null;
        }
        return AppConfig.getInstance(this).getAtlAppId();
    }

    @JavascriptInterface
    public String jsGetHskID() {
        // Returns the value of getCityCode, while jsGetCityCode below returns getCityGdcode.
        if (!isTrustedPage()) {
            return null;
        }
        return AppConfig.getInstance(this).getCityCode();
    }

    @JavascriptInterface
    public String jsGetCityCode() {
        if (!isTrustedPage()) {
            return null;
        }
        return AppConfig.getInstance(this).getCityGdcode();
    }

    @JavascriptInterface
    public String jsGetAdCode() {
        if (!isTrustedPage()) {
            return null;
        }
        return AppConfig.getInstance(this).getCityAdcode();
    }

    @JavascriptInterface
    public String jsGetGPS() {
        if (!isTrustedPage()) {
            return null;
        }
        return AppConfig.getInstance(this).getCityGps();
    }

    @JavascriptInterface
    public String jsGetSource() {
        // Returns the source without the host check the other getters apply.
        return AppConfig.getInstance(this).getSource();
    }

    @JavascriptInterface
    public void jsCallClose() {
        finish();
    }

    @JavascriptInterface
    public void jsCallGoBack() {
        // Bridge calls arrive off the UI thread, so the navigation step is posted to the WebView's
        // UI queue where BackNavigationRunnable runs.
        webView.post(new BackNavigationRunnable(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView's resources; it must not be used after this.
        webView.destroy();
    }
}
