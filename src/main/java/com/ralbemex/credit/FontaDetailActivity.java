/*
 * Shows the detail page of one points item, identified by the "fontaId" intent extra and
 * optionally seeded with a serialized FontaData. onCreate builds the image display options, wires
 * the views, starts the fetch and then sizes the header square to the screen width. fetchDetail
 * enqueues an ApiRequest with a FontaDetailXmlCallback, and showDetail takes a Message whose obj
 * is the parsed FontaData or null. From it, showDetail fills the texts, the exchange and
 * description lists, and the looping banner with its dots. The exchange lines and the price come
 * from the intent-supplied data when there is any, and from the fetched data otherwise; the
 * exchange button opens ExchangeEntranceActivity with the item's exchange URL.
 */
package com.ralbemex.credit;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVAnalytics;
import com.ralbemex.adapter.UrlBannerPagerAdapter;
import com.ralbemex.adapter.StringAdapter;
import com.ralbemex.data.ExchangeTypeData;
import com.ralbemex.data.FontaData;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.ui.InnerListView;
import com.ralbemex.ui.NewLooperPager;
import com.ralbemex.ui.NewScrollView;
import com.ralbemex.ui.ScrollViewContainer;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class FontaDetailActivity extends BaseActivity implements View.OnClickListener {

    private NewLooperPager banner;
    LinearLayout dotsLayout;
    /**
     * Created in the constructor, so it exists before onCreate runs.
     */
    Handler handler;
    UrlBannerPagerAdapter bannerAdapter;
    private ScrollViewContainer scrollContainer;

    private NewScrollView scrollView;
    private View header;
    private View headerView;
    private TextView titleText;
    private TextView contentText;
    private TextView moneyText;
    private View priceView;
    private TextView exchangeText1;
    private TextView exchangeText2;
    private InnerListView exchangeList;
    private InnerListView describeList;
    private TextView pullTip;
    private ImageView backButton;
    private TextView shareButton;
    private TextView headerTitle;
    ProgressDialog progressDialog;

    private View noDataView;
    private View netErrorView;
    private TextView noDataHint;

    /**
     * Gap between banner dots in density-independent units; setupDots converts it to pixels.
     */
    final int dotSpacing = 5;
    private StringAdapter exchangeAdapter;
    private StringAdapter describeAdapter;
    ImageView fontaImage;
    /**
     * Stays empty until showDetail finds at least one detail exchange type.
     */
    private String shareText = "";
    private String fontaId = "";
    FontaData fontaData;
    /**
     * Data passed in by the caller. When it is absent, showDetail adopts the fetched object here
     * and builds its exchange types from the points string.
     */
    private FontaData initialFonta;
    DisplayImageOptions imageOptions;
    private int screenWidth;

    public FontaDetailActivity() {
        handler = new FontaDetailHandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fonta_detail);
        AVAnalytics.onEvent(this, "积分商城", "积分商品详情");
        // Loading and failure both show the large loading placeholder, and an empty URI shows the
        // no-picture image. Images are cached in memory and on disk and decoded as RGB_565, which
        // uses two bytes per pixel instead of the four of ARGB_8888.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_defaul_big)
                .showImageOnFail(R.drawable.loading_defaul_big)
                .showImageForEmptyUri(R.drawable.no_picture_big)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        fontaId = getIntent().getStringExtra("fontaId");

        initialFonta = (FontaData) getIntent().getSerializableExtra("fontaData");

        initViews();
        // reload runs before the header is resized; only the layout params set below depend on the
        // screen width.
        reload();

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        // The header's height equals the screen width, which makes it square: a 1080-pixel-wide
        // display gives a 1080 by 1080 header.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, screenWidth);
        headerView.setLayoutParams(layoutParams);
    }

    public void initViews() {
        banner = (NewLooperPager) findViewById(R.id.pointslife_banner_pagger);
        dotsLayout = (LinearLayout) findViewById(R.id.pointslife_banner_dots);

        bannerAdapter = new UrlBannerPagerAdapter(this);
        banner.setAdapter(bannerAdapter);
        scrollContainer = (ScrollViewContainer) findViewById(R.id.fonta_detail_container);
        scrollView = (NewScrollView) findViewById(R.id.fonta_detail_topview);
        headerView = findViewById(R.id.fonta_detail_header);
        titleText = (TextView) findViewById(R.id.fonta_title);
        contentText = (TextView) findViewById(R.id.fonta_content);
        moneyText = (TextView) findViewById(R.id.fonta_money);
        priceView = findViewById(R.id.price);
        exchangeText1 = (TextView) findViewById(R.id.fonta_list_content2);
        exchangeText2 = (TextView) findViewById(R.id.fonta_list_content3);
        exchangeList = (InnerListView) findViewById(R.id.fonta_detail_exchange_list);
        describeList = (InnerListView) findViewById(R.id.fonta_detail_describe_list);
        pullTip = (TextView) findViewById(R.id.pull_tip);
        header = findViewById(R.id.header);
        backButton = (ImageView) findViewById(R.id.header_back);
        shareButton = (TextView) findViewById(R.id.header_right);
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.fx_icon), null);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        headerTitle = (TextView) findViewById(R.id.header_title);
        fontaImage = (ImageView) findViewById(R.id.fonta_detail_img);
        findViewById(R.id.exchange_now_btn).setOnClickListener(this);
        noDataView = findViewById(R.id.opencardlist_nodata);
        noDataHint = (TextView) noDataView.findViewById(R.id.nodata_hint);
        noDataHint.setText("没有查到数据");
        netErrorView = findViewById(R.id.opencardlist_neterror);
        noDataView.setOnClickListener(this);
        netErrorView.setOnClickListener(this);

        exchangeAdapter = new StringAdapter(this);
        describeAdapter = new StringAdapter(this);
        exchangeList.setAdapter(exchangeAdapter);
        describeList.setAdapter(describeAdapter);

        scrollContainer.setOnLoadPictureListener(new CommodityPicScrollListener(this));
    }

    public void reload() {
        // Shows the content and hides both placeholders before each fetch, so a retry from a
        // placeholder starts again from the content view.
        scrollContainer.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
        fetchDetail();
    }

    private void fetchDetail() {
        // A new loading dialog is created on every fetch.
        progressDialog = Utility.createLoadingDialog(this);
        AppConfig config = AppConfig.getInstance(this);
        String url = config.getJfDetailUrl();
        HashMap<String, String> headers = CommonParams.buildCommonParams(this);
        // The item id is sent as icommid, and the callback is handed this activity.
        headers.put("icommid", fontaId);
        new ApiRequest.Builder()
                .setUrl(url)
                .setHeaders(headers)
                .enqueue(new FontaDetailXmlCallback(this));
    }

    public void showDetail(Message msg) {
        fontaData = (FontaData) msg.obj;
        // A null payload goes to showEmptyOrError instead of filling the views.
        if (fontaData == null) {
            showEmptyOrError();
        } else {
            titleText.setText(fontaData.getTitle());
            contentText.setText(fontaData.getContent());
            if (TextUtils.isEmpty(fontaData.getContent())) {
                contentText.setVisibility(View.GONE);
            }

            // Without caller-supplied data, the fetched object itself becomes initialFonta, so the
            // exchange list set below is set on fontaData as well.
            if (initialFonta == null) {
                initialFonta = fontaData;

                String ptype = fontaData.getPoints();
                if (!TextUtils.isEmpty(ptype)) {
                    // The points string is split on a literal '|', escaped because split takes a
                    // regex: "a|b" gives two exchange types. A string made only of separators,
                    // such as "|", gives zero elements, and no list is set.
                    String[] ids = ptype.split("\\|");
                    if (ids != null && ids.length > 0) {
                        List<ExchangeTypeData> typeDatas = new ArrayList<ExchangeTypeData>();
                        for (int i = 0; i < ids.length; i++) {
                            ExchangeTypeData etypedata = new ExchangeTypeData();
                            etypedata.setExchangetype(ids[i]);
                            typeDatas.add(etypedata);
                        }
                        initialFonta.setExchangeTypeList(typeDatas);
                    }

                }

            }

            if (initialFonta != null) {

                // Only the first two exchange types are shown, in exchangeText1 and exchangeText2.
                // A third or later one is ignored, and a missing one hides its text.
                if (initialFonta.getExchangeTypeList() != null && initialFonta.getExchangeTypeList().size() > 0) {
                    ExchangeTypeData data = initialFonta.getExchangeTypeList().get(0);
                    exchangeText1.setText(data.getExchangetype());
                    exchangeText1.setVisibility(View.VISIBLE);
                } else {
                    exchangeText1.setVisibility(View.GONE);
                }

                if (initialFonta.getExchangeTypeList() != null && initialFonta.getExchangeTypeList().size() > 1) {
                    ExchangeTypeData data = initialFonta.getExchangeTypeList().get(1);
                    exchangeText2.setText(data.getExchangetype());
                    exchangeText2.setVisibility(View.VISIBLE);
                } else {
                    exchangeText2.setVisibility(View.GONE);
                }

                // The price row appears only when the original price is non-empty.
                if (!TextUtils.isEmpty(initialFonta.getOriginalPrice())) {
                    moneyText.setText(initialFonta.getOriginalPrice());
                    priceView.setVisibility(View.VISIBLE);
                } else {
                    priceView.setVisibility(View.GONE);
                }

            }

            headerTitle.setText(fontaData.getTitle());

            List<String> exchangetypeList = fontaData.getDetailEcTypeList();
            if (exchangetypeList != null && exchangetypeList.size() > 0) {
                // The share text is the title, a newline, the content, a tab, then the first
                // detail exchange type. Without any exchange type, shareText keeps its previous
                // value.
                shareText = "" + fontaData.getTitle() + "\n" + fontaData.getContent() + "\t" + exchangetypeList.get(0);
                // The adapter receives a new list holding the same strings, not the data object's
                // own list.
                List<String> exchangeTypes = new ArrayList<String>();
                for (String str : exchangetypeList) {
                    exchangeTypes.add(str);
                }
                exchangeAdapter.replaceData(exchangeTypes);
            }
            List<String> descriptions = fontaData.getCommodityDescList();
            // An empty or missing description list leaves the adapter's earlier rows in place; the
            // same holds for the exchange list above.
            if (descriptions != null && descriptions.size() > 0) {
                describeAdapter.replaceData(descriptions);
            }

            List<String> bannerList = fontaData.getDetailPicList();
            // With no pictures, the banner gets a one-entry list holding an empty URL so it still
            // has one page; setupDots then hides that single dot.
            if (bannerList == null || bannerList.size() <= 0) {
                bannerList = new ArrayList<>();
                bannerList.add("");
            }
            bannerAdapter.setUrls(bannerList);
            // The adapter is set again after its URLs change, and then looping starts.
            banner.setAdapter(bannerAdapter);
            banner.startLoop();
            setupDots(bannerList);

            // With no commodity picture, crossing in the container is turned off and the pull tip
            // text is replaced.
            if (TextUtils.isEmpty(fontaData.getCommoditypic())) {
                scrollContainer.setCrossAble(false);
                pullTip.setText("没有更多内容了");
            }
        }
    }

    final void showEmptyOrError() {
        // Rechecking fontaData means this does nothing once data has been shown. Online without
        // data shows the no-data view; offline shows the network-error view.
        if (fontaData == null) {
            scrollContainer.setVisibility(View.GONE);
            if (Utility.isNetworkAvailable(this)) {
                netErrorView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            } else {
                netErrorView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.opencardlist_nodata:
            case R.id.opencardlist_neterror:
                reload();
                break;
            case R.id.header_back:
                finish();
                break;
            case R.id.header_right:
                // Shares shareText with a fixed link; shareText can still be empty if no detail
                // exchange type arrived.
                String share_url = "http://www.creditapp.example";
                Utility.shareToSocialPlatforms(FontaDetailActivity.this, shareText, share_url);
                break;
            case R.id.exchange_now_btn:
                AVAnalytics.onEvent(this, "积分商城", "点击积分兑换");
                // The analytics event is logged on every tap. The exchange itself needs loaded
                // data with a non-empty exchange URL; otherwise only a toast is shown.
                if (fontaData != null && !TextUtils.isEmpty(fontaData.getExchangeUrl())) {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(FontaDetailActivity.this, ExchangeEntranceActivity.class);
                    intent.putExtra("exchangeUrl", fontaData.getExchangeUrl());
                    startActivity(intent);
                } else {
                    showToast("没有兑换地址");
                }
                break;
        }
    }

    private void setupDots(List<String> bannerList) {

        if (bannerList != null) {
            // Converts dotSpacing to pixels: at a density of 3.0 the gap is 15 pixels.
            int dotPadding = (int) (getResources().getDisplayMetrics().density * dotSpacing);
            dotsLayout.removeAllViews();
            for (int i = 0; i < bannerList.size(); i++) {
                ImageView dot = new ImageView(this);
                // The first dot starts selected and has no left padding; every later dot gets the
                // left gap.
                if (i == 0) {
                    dot.setImageResource(R.drawable.guide_pot_sel_gray);
                    dot.setScaleType(ImageView.ScaleType.FIT_CENTER);
                } else {
                    dot.setImageResource(R.drawable.guide_pot_nor_gray);
                    dot.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    dot.setPadding(dotPadding, 0, 0, 0);
                }
                dotsLayout.addView(dot);
            }
            // With zero or one dot, the dot row is hidden.
            if (dotsLayout.getChildCount() <= 1) {
                dotsLayout.setVisibility(View.GONE);
            } else {
                dotsLayout.setVisibility(View.VISIBLE);
            }
            // Page tracking is registered only when the adapter reports more than one page.
            if (bannerAdapter.getCount() > 1) {
                banner.setOnPageChangeListener(new NewLooperPager.OnPageSelectedListener() {

                    @Override
                    public void onPageSelected(int realPosition) {
                        // Marks the dot whose index equals realPosition as selected and every
                        // other dot as normal, reapplying the left gap to all dots but the first.
                        for (int i = 0; i < dotsLayout.getChildCount(); i++) {
                            ImageView imageView = (ImageView) dotsLayout.getChildAt(i);
                            if (i == realPosition) {
                                imageView.setImageResource(R.drawable.guide_pot_sel_gray);
                            } else {
                                imageView.setImageResource(R.drawable.guide_pot_nor_gray);
                            }
                            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            if (i > 0) {
                                imageView.setPadding(dotPadding, 0, 0, 0);
                            }
                        }
                    }
                });
            }
        }
    }
}
