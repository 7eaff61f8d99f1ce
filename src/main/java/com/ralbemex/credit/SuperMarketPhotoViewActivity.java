/*
 * Shows the promotional poster pages of one supermarket that is passed in through the intent.
 * onCreate reads that supermarket, wires up the header and tab bar, and asks the server for its
 * posters. It also warns about mobile data use when Wi-Fi is off. The reply reaches
 * onSupermarketLoaded as a Message. When the reply holds posters, showPosterFragments builds one
 * FragmentPhotoView per poster, shows the first one, and gives the tab bar a date-range label for
 * each. The fragments list stays null until that happens, and onResume uses this to retry the
 * request when the activity comes back after being stopped.
 */
package com.ralbemex.credit;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.avos.avoscloud.AVAnalytics;
import com.ralbemex.adapter.SupermarketAdapter;
import com.ralbemex.data.SupermarketData;
import com.ralbemex.data.SupermarketPoster;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.ui.CaiyiSwitchTitle;
import com.ralbemex.ui.PopDialog;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SuperMarketPhotoViewActivity extends BaseActivity implements View.OnClickListener {

    private SupermarketData supermarketData;
    /**
     * Posters from the latest reply; onSupermarketLoaded replaces the whole list.
     */
    private List<SupermarketPoster> posters;
    /**
     * One fragment per poster, in poster order. It stays null until a reply with at least one
     * poster arrives, and onResume treats null as nothing loaded yet.
     */
    List<FragmentPhotoView> fragments;
    /**
     * Tab labels, where label i belongs to fragment i.
     */
    private final List<String> dateRanges = new ArrayList<>();

    private CaiyiSwitchTitle switchTitle;
    private LinearLayout contentLayout;

    private PopDialog trafficDialog;
    ProgressDialog progressDialog;
    /**
     * Set when the activity stops and cleared again when it resumes.
     */
    boolean stopped = false;

    Handler handler = new SuperMarketPhotoHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supermarket);
        AVAnalytics.onEvent(this, "进入超市促销详情页");
        supermarketData = new SupermarketData();
        posters = new ArrayList<>();
        // The supermarket comes from the "supermarketData" extra and must be present, because
        // requestPosters reads its id and onSupermarketLoaded copies the logo into it.
        supermarketData = (SupermarketData) getIntent().getSerializableExtra("supermarketData");
        initViews();
        requestPosters();
        progressDialog = Utility.createLoadingDialog(this);
        // Off Wi-Fi, the traffic dialog lets the user go on or leave; the poster request above has
        // already been sent either way.
        boolean wifiConnected = Utility.isWifiConnected(this);
        if (!wifiConnected) {
            showTrafficDialog();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a return from onStop retries, and only when no poster fragments were ever built, so
        // a load that already succeeded is not repeated.
        if (stopped) {
            stopped = false;
            if (fragments == null) {
                requestPosters();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    private void showTrafficDialog() {
        PopDialog.PopDialogBuilder builder = new PopDialog.PopDialogBuilder(this);
        builder.setTitle("提示");
        builder.setMessage("超市促销图片会使用一定流量,建议您切换到wifi环境下使用!");
        builder.setConfirmButton("流量充足", new SuperMarketDismissListener(this));
        builder.setCancelButton("取消浏览", new SuperMarketCloseListener(this));
        // The dialog is built once and then reused, so on later calls the builder set up above is
        // discarded.
        if (trafficDialog == null) {
            trafficDialog = builder.create();
            trafficDialog.setCanceledOnTouchOutside(true);
        }
        // This check keeps a second show call off a dialog that is already open.
        if (!trafficDialog.isShowing()) {
            trafficDialog.show();
        }
    }

    private void requestPosters() {
        String icityid = AppConfig.getInstance(this).getCityCode();
        String url = AppConfig.getInstance(this).getCheapListUrl();
        HashMap<String, String> headerMap = CommonParams.buildCommonParams(this);
        // The market id and city go to the server as request headers, next to the common
        // parameters.
        headerMap.put("imarketid", supermarketData.getSupermarketId());
        headerMap.put("icityid", icityid);

        new ApiRequest.Builder().setUrl(url).setHeaders(headerMap)
                .enqueue(new SuperMarketXmlCallback(this));
    }

    /**
     * Expects msg.obj to be a SupermarketData. Only its logo URL is copied into the existing
     * supermarket object, so the id and name from the intent are kept. That object then goes into
     * each fragment's arguments.
     */
    public void onSupermarketLoaded(Message msg) {
        SupermarketData loadedData = (SupermarketData) msg.obj;
        supermarketData.setLogoUrl(loadedData.getLogoUrl());
        posters = loadedData.getPosterList();
        // A null or empty poster list leaves the screen without fragments, which also keeps the
        // precondition of showPosterFragments.
        if (posters != null && posters.size() > 0) {
            showPosterFragments();
        }
    }

    void processMessage(Message msg) {
    }

    /**
     * This expects at least one poster, since fragments.get(0) is used. dateRanges is cleared
     * first, so tab i matches fragment i.
     */
    private void showPosterFragments() {
        fragments = new ArrayList<FragmentPhotoView>();
        dateRanges.clear();
        for (SupermarketPoster poster : posters) {
            FragmentPhotoView fragmentPhotoView = new FragmentPhotoView();
            Bundle bundle = new Bundle(); // 创建Bundle对象
            bundle.putSerializable("supermarketPoster", poster);
            bundle.putSerializable("supermarketData", supermarketData);
            fragmentPhotoView.setArguments(bundle);
            fragments.add(fragmentPhotoView);
            // Example: a poster whose start date is null and whose end date formats as X gets the
            // label "-X".
            dateRanges.add(formatDate(poster.getStartDate()) + "-"
                    + formatDate(poster.getEndDate()));
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Only the first poster is shown at the start; SuperMarketTabListener handles later tab
        // taps.
        fragmentTransaction.replace(R.id.supermarket_content, fragments.get(0));
        fragmentTransaction.commit();
        switchTitle.setTitles(dateRanges, new SuperMarketTabListener(this));
    }

    /**
     * Takes Object so that a null date becomes an empty string before the shared formatter in
     * SupermarketAdapter sees it.
     */
    private static String formatDate(Object date) {
        return date == null ? "" : SupermarketAdapter.dateFormat.format(date);
    }

    // 初始化视图
    public void initViews() {
        findViewById(R.id.header_back).setOnClickListener(this);
        findViewById(R.id.header_right).setOnClickListener(this);
        switchTitle = (CaiyiSwitchTitle) findViewById(R.id.switchtitle);
        contentLayout = (LinearLayout) findViewById(R.id.supermarket_content);
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.header_right:
                // Opens a nearby search that uses the supermarket name as its keyWord.
                Intent intent = new Intent(this, PoiAroundSearchActivity.class);
                intent.putExtra("keyWord", supermarketData.getSupermarketName());
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
