/*
 * Shows an article page in an embedded WebView, with native buttons to like, collect or share it.
 * onCreate reads the launching Intent first so initViews can fill the title and counters from the
 * passed article. It then configures the WebView, optionally writes a cookie built from the stored
 * token and extra info, and loads the URL. Page scripts can call clickAndroid to close the screen
 * or open the card list. Like and collect taps start a background request that reports back
 * through the handler, and updateActionState flips the local counters and icons.
 */
package com.ralbemex.credit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.data.ArticleData;
import com.ralbemex.data.ArticleEventData;
import com.ralbemex.net.IndexedXmlRequest;
import com.ralbemex.ui.ContentLoadingSmoothProgressBar;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.HashMap;

/**
 * 文章详情查看页面
 */
public class ArticleDetailActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Both values come from the Intent extras; url is the first page loaded and also the address
	 * the cookie is set for in syncCookies.
	 */
	String title, url;
	private TextView titleView, closeView;
    private TextView goodNumView, collectNumView;
    private ImageView goodImg, collectImg;
	private WebView webView;
	/**
	 * These two flags decide whether onCreate builds and writes a cookie before the first load.
	 */
	boolean needToken = false;
	boolean needExtendInfo = false;
	private String extendInfo;
    private ArticleData article;
	ArticleEventData eventData;
	ContentLoadingSmoothProgressBar progressBar;
    /**
     * Holds the cookie string; it stays empty unless a flag is set, and syncCookies skips an empty
     * value.
     */
    private StringBuilder extraParams = new StringBuilder();

	@SuppressLint("SetJavaScriptEnabled") 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_detail);
		// readIntent must run before initViews, because initViews reads title and article.
		readIntent(getIntent());
		initViews();
		webView = (WebView) findViewById(R.id.alipay_web_view);
		progressBar = (ContentLoadingSmoothProgressBar) findViewById(R.id.progress_bar);
		progressBar.setVisibility(View.VISIBLE);
		webView.getSettings().setJavaScriptEnabled(true);//启用js  
		webView.getSettings().setAppCacheEnabled(false);
		webView.getSettings().setSupportZoom(true);  
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);  //设置排版效果   
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// On API 11 and above pinch zoom stays on while the on-screen zoom buttons are hidden.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { 
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setDisplayZoomControls(false);
		}else{
			webView.getSettings().setBuiltInZoomControls(false);	
		}
		webView.getSettings().setLoadWithOverviewMode(true);  
		webView.getSettings().setUseWideViewPort(true);
		
		webView.getSettings().setGeolocationEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);  
		webView.requestFocus();

		webView.setWebViewClient(new ArticleWebClient());
		webView.setWebChromeClient(new ArticleWebChromeClient(this));
		//support wap to app
		webView.addJavascriptInterface(this, "RalbemexAndroid");

        //Sync cookies for token between webView and webClient
        if(needExtendInfo || needToken){
            extraParams = new StringBuilder();
            CookieManager cookieManager = CookieManager.getInstance();
            // removeAllCookie clears every cookie in the app's WebView store, not just those for
            // this url, before the new one is set.
            cookieManager.removeAllCookie();
            // The token part is added only when needToken is set and a token is stored; for
            // example token t1 and app id a1 give "&TOKEN=t1&APPID=a1&ALLEDN", followed by
            // extendInfo when needExtendInfo is set.
            if(needToken && !TextUtils.isEmpty(AppConfig.getInstance(this).getAtlToken())){
                extraParams.append("&TOKEN=" + AppConfig.getInstance(this).getAtlToken()+ "&APPID=" + AppConfig.getInstance(this).getAtlAppId() + "&ALLEDN");
            }
            if(needExtendInfo){
                extraParams.append(extendInfo);
            }
            syncCookies();
        }
		
		// Loading happens after syncCookies so the first request already carries the cookie.
		webView.loadUrl(url);
	}

    /**
     * 供网页 JS 调用
     * @param action 动作名
     * @param params 参数
     */
	@JavascriptInterface
	public void clickAndroid(String action, String params){
		// WebView calls this on a background thread rather than the UI thread; any action other
		// than the two below is ignored.
		if("JSACTION_CLOSE".equals(action)){
			finish();
		}else if("JSACTION_MORECARD".equals(action)){
			Intent intent = new Intent(this, OpenCardListActivity.class);
			// REORDER_TO_FRONT brings an existing OpenCardListActivity forward instead of stacking
			// a new one; this screen then closes.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("bankId", "");
			startActivity(intent);
			this.finish();
		}
	}

    /**
     * 动态设置webView的cookie
     */
    final void syncCookies(){
        // With no token and no extra info the string is empty and no cookie is set.
        if(TextUtils.isEmpty(extraParams.toString())){
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        // The whole built string is passed as a single cookie value for this.url.
        cookieManager.setCookie(this.url, extraParams.toString());
    }

	//接收页面初始化数据
	private void readIntent(Intent intent){
		if(intent != null){
			title = intent.getStringExtra("WEBPAGE_TITLE");
			url = intent.getStringExtra("WEBPAGE_URL");
			needToken = intent.getBooleanExtra("WEBPAGE_NEEDTOKEN", false);
			needExtendInfo = intent.getBooleanExtra("WEBPAGE_NEEDEXTENDINFO", false);
			extendInfo = intent.getStringExtra("WEBPAGE_EXTENDINFO");
            article = (ArticleData)intent.getSerializableExtra("article");
			eventData = (ArticleEventData)intent.getSerializableExtra("eventData");
            // The article id is copied into eventData only when both extras are present.
            if(article != null && eventData != null){
                eventData.setArticleId(article.getId());
            }
		}
	}

    /**
     * These three fields remember the last request sent, so its result can be described and
     * applied later.
     */
    String actionText = "";
    int requestAction = -1;
    int requestType = -1;

    private void requestAction(int action, String msgId, int type){
        // Only one request runs at a time; a tap while the previous thread is alive shows a toast
        // and is dropped.
        if(requestThread != null && requestThread.isAlive()){
            showToast("正在请求...");
            return;
        }
        this.requestAction = action;
        this.requestType = type;
        // For example action 0 with type 1 gives "取消点赞", and action 1 with type 2 gives "收藏"; any
        // type other than 1 reads as collect.
        actionText = (action==0 ? "取消" : "") + (type==1 ? "点赞" : "收藏");
        String url = AppConfig.getInstance(this).getWechatMsgActionUrl();
        HashMap<String, String> params = new HashMap<String, String>();
        // active is 1 to add and 0 to remove; type is 1 for like and 2 for collect; appId and
        // accessToken come from AppConfig.
        params.put("active", action + "");
        params.put("imsgid", msgId);
        params.put("type", type + "");
        params.put("appId", AppConfig.getInstance(this).getAtlAppId());
        params.put("accessToken", AppConfig.getInstance(this).getAtlToken());
        // The request thread reports its result through handler, which is created with this
        // activity.
        requestThread = new IndexedXmlRequest(this, handler, url, params);
        requestThread.start();
    }

    private IndexedXmlRequest requestThread;
    private Handler handler = new ArticleActionHandler(this);

    /**
     * Type 1 updates likes, type 2 updates collects, and other types change nothing. Action 0
     * decrements the count and shows the empty icon, while any other action increments it; for
     * example goodNum 5 with action 1 becomes "(6)". The have-flag is toggled rather than set from
     * action, so each call must match exactly one completed request. article must be non-null.
     */
    public void updateActionState(int type, int action) {
        if (type == 1) {
            if (action == 0) {
                article.setGoodNum(article.getGoodNum() - 1);
                goodImg.setImageResource(R.drawable.dz_big);
            } else {
                article.setGoodNum(article.getGoodNum() + 1);
                goodImg.setImageResource(R.drawable.dz_big_done);
            }
            article.setHaveGooded(!article.getHaveGooded());
            goodNumView.setText("(" + article.getGoodNum() + ")");
        } else if (type == 2) {
            if (action == 0) {
                article.setCollectNum(article.getCollectNum() - 1);
                collectImg.setImageResource(R.drawable.sc_grey_big_kong);
            } else {
                article.setCollectNum(article.getCollectNum() + 1);
                collectImg.setImageResource(R.drawable.sc_red_big_kong);
            }
            article.setHaveCollected(!article.getHaveCollected());
            collectNumView.setText("(" + article.getCollectNum() + ")");
        }
    }

	private void initViews(){
		titleView = (TextView) findViewById(R.id.header_title);
		titleView.setVisibility(View.VISIBLE);
		// Falls back to the app name when no title extra was passed.
		if(TextUtils.isEmpty(title)){
			titleView.setText(getString(R.string.app_name));
		}else{
			titleView.setText(title);
		}
		Utility.autoShrinkText(this, titleView);
		titleView.setOnClickListener(this);
		findViewById(R.id.header_back).setOnClickListener(this);
		closeView = (TextView) findViewById(R.id.header_right);
        goodImg = (ImageView)findViewById(R.id.good_img);
        collectImg = (ImageView)findViewById(R.id.collect_img);
		closeView.setVisibility(View.VISIBLE);
		closeView.setText("关闭");
		closeView.setOnClickListener(this);

        goodNumView = (TextView) findViewById(R.id.good_num);
        collectNumView = (TextView) findViewById(R.id.collect_num);
        findViewById(R.id.good_btn).setOnClickListener(this);
        findViewById(R.id.collect_btn).setOnClickListener(this);
        findViewById(R.id.share_btn).setOnClickListener(this);
        // Without an article, the counters and icons keep their layout defaults.
        if (article != null) {
            goodNumView.setText("(" + article.getGoodNum() + ")");
            collectNumView.setText("(" + article.getCollectNum() + ")");
            if (Boolean.TRUE.equals(article.getHaveCollected())) {
                collectImg.setImageResource(R.drawable.sc_red_big_kong);
            } else {
                collectImg.setImageResource(R.drawable.sc_grey_big_kong);
            }
            if (Boolean.TRUE.equals(article.getHaveGooded())) {
                goodImg.setImageResource(R.drawable.dz_big_done);
            } else {
                goodImg.setImageResource(R.drawable.dz_big);
            }
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.header_back:
			// The header back button steps back through the WebView history first, and closes the
			// screen only when there is no history left.
			if(webView.canGoBack()){
				webView.goBack();
			}else{
				finish();
			}
			break;
		case R.id.header_right:
			finish();
			break;
        case R.id.good_btn:
            // Runs only when Utility.startActivityIfLoggedIn returns true. The action is the
            // opposite of the current state: an unliked article sends 1 (add) and a liked one
            // sends 0 (remove).
            if (article != null && Utility.startActivityIfLoggedIn(this, null, new Intent())) {
                requestAction(!article.getHaveGooded() ? 1 : 0, article.getId(), 1);
            }
            break;
        case R.id.collect_btn:
            if (article != null && Utility.startActivityIfLoggedIn(this, null, new Intent())) {
                requestAction(!article.getHaveCollected() ? 1 : 0, article.getId(), 2);
            }
            break;
        case R.id.share_btn:
            Utility.shareToSocialPlatforms(this, article.getTitle(), "http://www.app.example");
            break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key follows the same rule as the header back button; otherwise the
		// default handling applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {  
			webView.goBack();  
            return true;  
        }  
        return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

    /**
     * Keeps every link navigation inside this screen by loading it into the activity's webView
     * field.
     */
    class ArticleWebClient extends WebViewClient{
        @Override
        public void onPageFinished(WebView webView, String url){
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url){
            try{
                // Returning true tells WebView the app handled the URL itself; any exception from
                // loadUrl is logged and swallowed.
                webView.loadUrl(url);
            }catch(Exception e){
                Log.e("ArticleDetailActivity", e.toString());
            }
            return true;
        }
    }
}
