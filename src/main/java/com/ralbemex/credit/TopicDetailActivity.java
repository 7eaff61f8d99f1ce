/*
 * Shows one topic, named by the TOPIC_ID extra, as a paged list of places under two header views:
 * a banner and a short intro. loadTopics builds request headers with the city, topic, optional
 * user position and page number. It sends them with TopicDetailXmlCallback as the reply handler.
 * TopicDetailLoadMoreListener is registered for further pages, and loadTopics(true) asks for the
 * page after pageInfo, doing nothing while pageInfo is unset.
 */
package com.ralbemex.credit;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.adapter.PoiResultAdapter;
import com.ralbemex.data.RecordCount;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.ui.LoadMoreListView;
import com.ralbemex.util.AppConfig;
import com.huishuakapa6.credit.R;

import java.util.HashMap;

public class TopicDetailActivity extends BaseActivity implements View.OnClickListener {

    private String topicId;
    /**
     * Paging state; it stays null until assigned, and while it is null loadTopics(true) returns
     * without sending a request.
     */
    RecordCount pageInfo;

    LoadMoreListView listView;
    View topBar;
    ImageView bannerImage;
    TextView bannerTitle, bannerSubtitle, bannerLook, briefContent;
    PoiResultAdapter adapter;

    Handler handler = new TopicDetailHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topicdetail);
        topicId = getIntent().getStringExtra("TOPIC_ID");
        initViews();
        adapter = new PoiResultAdapter(this);
        listView.setAdapter(adapter);
        listView.setLoadMoreListen(new TopicDetailLoadMoreListener(this));
        listView.showLoading();
        loadTopics(false);
        showLoading();
    }

    private void initViews() {
        listView = (LoadMoreListView) findViewById(R.id.other_shop_list);
        View topicInfoView = LayoutInflater.from(this).inflate(R.layout.topicdetail_top, null);
        bannerImage = (ImageView) topicInfoView.findViewById(R.id.voucher_banner_img);
        bannerTitle = (TextView) topicInfoView.findViewById(R.id.voucher_title);
        bannerSubtitle = (TextView) topicInfoView.findViewById(R.id.voucher_subtitle);
        bannerLook = (TextView) topicInfoView.findViewById(R.id.voucher_look);
        topicInfoView.findViewById(R.id.voucher_top_back).setOnClickListener(this);
        topicInfoView.findViewById(R.id.voucher_top_back).setVisibility(View.VISIBLE);
        // Header order matters: the banner comes first and the brief intro sits below it, both
        // above the list rows.
        listView.addHeaderView(topicInfoView);
        View briefTipView = LayoutInflater.from(this).inflate(R.layout.topic_brief_intro, null);
        briefContent = (TextView) briefTipView.findViewById(R.id.topic_brief_content);
        listView.addHeaderView(briefTipView);
        topBar = findViewById(R.id.topic_topbar_main);
        findViewById(R.id.topic_back).setOnClickListener(this);
    }

    void loadTopics(boolean loadMore) {
        String url = AppConfig.getInstance(this).getTopicInfoUrl();
        HashMap<String, String> headerMap = CommonParams.buildCommonParams(this);
        // The first load asks for page 1. Loading more asks for pageInfo's page plus one, for
        // example 3 after page 2.
        String pn = "1";
        if (loadMore) {
            if (pageInfo == null) {
                return;
            }
            pn = "" + (pageInfo.getPn() + 1);
        }

        String loc = "";
        String cityCode = AppConfig.getInstance(this).getCityCode();
        // The user's position is only sent when the GPS city matches the configured city.
        if (AppConfig.getInstance(this).isGpsCityMatched()) {
            loc = AppConfig.getInstance(this).getCityGps();
        }
        // An empty city code falls back to a fixed default.
        headerMap.put("cityId", TextUtils.isEmpty(cityCode) ? "010" : cityCode);
        headerMap.put("topicId", topicId);
        // The location is expected as "lat,lng"; the first part goes out as userLat and the second
        // as userLot.
        if (!TextUtils.isEmpty(loc) && loc.contains(",")) {
            String[] latlng = loc.split(",");
            headerMap.put("userLat", latlng[0]);
            headerMap.put("userLot", latlng[1]);
        }
        headerMap.put("pn", pn);
        // Each page holds 8 items.
        headerMap.put("ps", "8");

        new ApiRequest.Builder().setUrl(url).setHeaders(headerMap)
                .enqueue(new TopicDetailXmlCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topic_back:
            // Both the top-bar back button and the banner's back button close the screen.
            case R.id.voucher_top_back:
                finish();
                break;
        }
    }
}
