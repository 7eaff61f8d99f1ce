/*
 * Builds the credit-card application tab: a pull-to-refresh list whose header holds a city picker,
 * a bank grid, theme shortcuts, a featured article, record and profile entries and a horizontal
 * strip of focus cards, with the card list below. A refresh reads the stored city code and
 * enqueues a request carrying the city, the user's bank ids and stored app credentials.
 * parseCardResponse then walks the returned XML with a pull parser and posts banks, articles,
 * cards and collected cards to handler as separate messages. Broadcasts and EventBus events update
 * the header or trigger a reload. Click routing reads the static allNormal flag, set while
 * parsing, and stored progress values to choose the next activity.
 */
package com.ralbemex.credit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVAnalytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ralbemex.adapter.BankQuickAdapter;
import com.ralbemex.adapter.OpenCardAdapter;
import com.ralbemex.adapter.OpenCardListAdapter;
import com.ralbemex.adapter.PublishInfoAdapter;
import com.ralbemex.data.ApplyOcStepTwoData;
import com.ralbemex.data.ArticleData;
import com.ralbemex.data.ArticleEventData;
import com.ralbemex.data.MainQuickData;
import com.ralbemex.data.OpenCardDetailData;
import com.ralbemex.data.OpenCardEventData;
import com.ralbemex.data.PublishInfo;
import com.ralbemex.data.XmlHelperData;
import com.ralbemex.database.OpenCardStore;
import com.ralbemex.net.ApplyCardParser;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.ui.HorizontalListView;
import com.ralbemex.ui.InnerGridView;
import com.ralbemex.ui.InnerListView;
import com.ralbemex.ui.XListView;
import com.huishuakapa6.credit.R;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FragmentApplyCard extends Fragment implements View.OnClickListener, MainActivity.TabPage, XListView.XListListener {

    private TextView cityText;
    private InnerGridView bankGrid;
    private TextView percentText;
    private InnerListView kashenList;
    private View newApplyPoint;
    private HorizontalListView focusCardList;
    private ImageView frameImage;
    private TextView articleTitle;
    private ImageView articleImage;
    private View intelligentView;
    /**
     * Set in parseCardResponse to true whenever the allnormal element's open attribute is anything
     * but "1", including when it is absent. While true, tryOpenExclusiveList sends the theme and
     * intelligent entries straight to the exclusive list. Being static, the value is shared by
     * every instance and outlives this fragment within the process.
     */
    public static boolean allNormal = false;
    View kashenView, articleView;
    AnimationDrawable frameAnimation;
    ArrayList<OpenCardDetailData> cardList;
    XListView mainListView;
    private OpenCardListAdapter cardAdapter;
    ArrayList<MainQuickData> bankList;
    BankQuickAdapter bankAdapter;
    PublishInfoAdapter kashenAdapter;
    List<PublishInfo> publishList = new ArrayList<>();
    private DisplayImageOptions imageOptions;
    private OpenCardStore dataManager;
    private ArrayList<MainQuickData> themeList;

    private MainQuickData featuredItem;//专题FEATURED
    private View focusCardContainer;//重点推荐的卡, 如果没有则不显示这一块
    private OpenCardAdapter focusCardAdapter;
    /**
     * Filled by refreshFocusCards from the local store, holding at most five rows of save type
     * "1".
     */
    List<OpenCardDetailData> focusCards;
    /**
     * Featured article behind the header item. refreshArticle and the item click read it, and the
     * ArticleEventData handler changes its counts in place.
     */
    ArticleData article;
    private ApplyActionReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered against the hosting activity here and unregistered in onDestroy, so the
        // fragment must already be attached when onCreate runs.
        receiver = new ApplyActionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralbemex.BC_CHANGECITY");
        filter.addAction("have_new_apply");
        filter.addAction("com.huishuak.credit.action.BC_GOTO_INTELLIGENT");
        getActivity().registerReceiver(receiver, filter);
        // Pairs with the unregister in onDetach. Both event handlers run on the main thread, so
        // they may touch views directly.
        EventBus.getDefault().register(this);
        dataManager = OpenCardStore.getInstance(getActivity());
        bankList = new ArrayList<>();
        themeList = new ArrayList<>();
        // Must come after bankList and themeList are created, because it appends into both.
        initStaticData();
        // One placeholder drawable is used while loading, on failure and for an empty URI. Images
        // are cached in memory and on disk, and RGB_565 uses two bytes per pixel instead of four
        // because it has no alpha. refreshArticle passes these options.
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.poi_default_logo)
                .showImageOnFail(R.drawable.poi_default_logo).showImageForEmptyUri(R.drawable.poi_default_logo).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume because the record click and the have_new_apply broadcast both
        // change the stored flag.
        if (AppConfig.getInstance(getActivity()).getOpenCardBoolean("have_new_apply")) {
            newApplyPoint.setVisibility(View.VISIBLE);
        } else {
            newApplyPoint.setVisibility(View.GONE);
        }
        // Recomputed on each resume so that edits made in the information activity show on return.
        percentText.setText("完整度(" + ApplyCardInformationActivity.calculateCompleteness(getActivity()) + "%)");
        fetchApplyInfo();
    }

    /**
     * Starts an ApplyCardParser on the configured apply-field URL with an empty parameter map. It
     * reports to the same handler as the card data and runs on every onResume.
     */
    private void fetchApplyInfo() {
        String requestUrl = AppConfig.getInstance(getActivity()).getApplyCreditFieldUrl();
        HashMap<String, String> params = new HashMap<String, String>();
        ApplyCardParser applyCardParser = new ApplyCardParser(getActivity(), handler, requestUrl, params);
        applyCardParser.start();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A null parent means the root element's layout_ attributes from the XML are not applied.
        View rootView = inflater.inflate(R.layout.applycard_fragment, null);
        initViews(rootView);
        // Refresh is enabled before it is started. The listener set in initViews is this fragment,
        // whose onRefresh reloads cards for the stored city.
        mainListView.enableRefresh();
        mainListView.startRefresh();
        return rootView;
    }

    /**
     * Wires the main list, then builds a separate header view that holds every section. The header
     * is added to the list before its adapter is set.
     */
    private void initViews(View rootView) {
        mainListView = (XListView) rootView.findViewById(R.id.applycard_main);
        mainListView.setXListViewListener(this);
        cityText = (TextView) rootView.findViewById(R.id.applycard_header_city);
        cityText.setOnClickListener(this);
        // With no stored city name, the label falls back to the literal "北京".
        if (!TextUtils.isEmpty(AppConfig.getInstance(getActivity()).getCityName())) {
            cityText.setText(AppConfig.getInstance(getActivity()).getCityName());
        } else {
            cityText.setText("北京");
        }
        View cityPickerView = rootView.findViewById(R.id.applycard_header_process);
        cityPickerView.setOnClickListener(this);

        View headerView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.applycard_header, null);
        intelligentView = headerView.findViewById(R.id.applycard_intelligent);
        intelligentView.setOnClickListener(this);
        frameImage = (ImageView) headerView.findViewById(R.id.frame_img);
        // frameImage must be assigned first, because the animation is set as its background.
        startFrameAnimation();

        bankGrid = (InnerGridView) headerView.findViewById(R.id.applycard_banklist);
        bankAdapter = new BankQuickAdapter(getActivity());
        bankGrid.setAdapter(bankAdapter);
        // onCreate runs before onCreateView, so bankList already holds the three static banks plus
        // the all-banks item.
        bankAdapter.setItems(bankList);
        bankAdapter.notifyDataSetChanged();
        View kashenTitle = headerView.findViewById(R.id.applycard_kashen);
        kashenTitle.setOnClickListener(this);
        kashenView = headerView.findViewById(R.id.kashen_view);
        kashenList = (InnerListView) headerView.findViewById(R.id.kashen_list);
        kashenAdapter = new PublishInfoAdapter(getActivity());
        kashenList.setAdapter(kashenAdapter);

        articleView = headerView.findViewById(R.id.wx_article);
        View articleMoreView = headerView.findViewById(R.id.applycard_wechat_article);
        articleMoreView.setOnClickListener(this);
        articleImage = (ImageView) headerView.findViewById(R.id.applycard_wechat_article_img);
        this.articleTitle = (TextView) headerView.findViewById(R.id.applycard_wechat_article_title);
        View articleItemView = headerView.findViewById(R.id.applycard_wechat_article_item);
        articleItemView.setOnClickListener(this);

        View quickView = headerView.findViewById(R.id.theme_quick);
        quickView.setOnClickListener(this);
        View newerView = headerView.findViewById(R.id.theme_newer);
        newerView.setOnClickListener(this);
        View freeAValView = headerView.findViewById(R.id.theme_freeannualfee);
        freeAValView.setOnClickListener(this);
        View higherView = headerView.findViewById(R.id.theme_higher);
        higherView.setOnClickListener(this);
        View hotView = headerView.findViewById(R.id.theme_hot);
        hotView.setOnClickListener(this);

        View recordView = headerView.findViewById(R.id.opencard_record);
        recordView.setOnClickListener(this);
        View activateView = headerView.findViewById(R.id.opencard_activate);
        activateView.setOnClickListener(this);
        // Must be assigned here because onResume dereferences it, and onResume always follows
        // onCreateView.
        newApplyPoint = headerView.findViewById(R.id.new_apply_point);
        percentText = (TextView) headerView.findViewById(R.id.apply_info_percent);
        if (AppConfig.getInstance(getActivity()).getOpenCardBoolean("have_new_apply")) {
            newApplyPoint.setVisibility(View.VISIBLE);
        } else {
            newApplyPoint.setVisibility(View.GONE);
        }
        focusCardContainer = headerView.findViewById(R.id.focus_card);
        focusCardList = (HorizontalListView) headerView.findViewById(R.id.applycard_focus_cardlist);
        focusCardAdapter = new OpenCardAdapter(getActivity());
        focusCardList.setAdapter(focusCardAdapter);
        // Both the item click listener and the scroll listener receive this fragment.
        focusCardList.setOnItemClickListener(new ApplyCardItemClickListener(this));
        focusCardList.setOnHorizonScrollListener(new ApplyCardScrollTouchListener(this));

        mainListView.addHeaderView(headerView);
        cardAdapter = new OpenCardListAdapter(getActivity());
        mainListView.setAdapter(cardAdapter);
    }

    /**
     * Queries at most five stored cards of save type "1". The focus section is hidden when the
     * result is null or empty and shown otherwise, and the adapter is reset in both cases.
     */
    public void refreshFocusCards() {
        focusCards = dataManager.queryBySaveTypeLimit("1", 5);
        if (Utility.isListNotEmpty(focusCards)) {
            focusCardContainer.setVisibility(View.VISIBLE);
        } else {
            focusCardContainer.setVisibility(View.GONE);
        }
        focusCardAdapter.resetData(focusCards);
        focusCardAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing until article is set. The picture loads with imageOptions and uses
     * voucher_quick_default as the fallback drawable.
     */
    final void refreshArticle() {
        if (article != null) {
            String str = article.getPicUrl();
            Utility.displayImage(articleImage, str, R.drawable.voucher_quick_default, imageOptions);
            articleTitle.setText(article.getTitle());
        }
    }

    /**
     * Handles the three actions registered in onCreate. A city change updates the label and
     * restarts the refresh so the list reloads for the new city code. A new application stores the
     * flag and shows the dot. The third action opens the same flow as tapping the intelligent
     * header entry.
     */
    private class ApplyActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored.
            if (intent != null) {
                if ("com.ralbemex.BC_CHANGECITY".equals(intent.getAction())) {
                    cityText.setText(AppConfig.getInstance(getActivity()).getCityName());
                    mainListView.startRefresh();
                } else if ("have_new_apply".equals(intent.getAction())) {
                    AppConfig.getInstance(getActivity()).setHaveNewApply(true);
                    newApplyPoint.setVisibility(View.VISIBLE);
                } else if ("com.huishuak.credit.action.BC_GOTO_INTELLIGENT".equals(intent.getAction())) {
                    openIntelligentFlow();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each click builds one intent, and FLAG_ACTIVITY_NEW_TASK is set on every branch. Theme
        // branches only add extras; tryOpenExclusiveList or startOcFlow sets the target class
        // later.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        switch (v.getId()) {
            case R.id.applycard_header_city://城市选择
                intent.setClass(getActivity(), CityPickerActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.applycard_header_process://开卡流程
                intent.setClass(getActivity(), ApplyCardInformationActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.applycard_intelligent://智能开卡
                openIntelligentFlow();
                break;
            case R.id.opencard_record://我的开卡记录
                intent.setClass(getActivity(), ApplyCardRecordListActivity.class);
                startActivity(intent);
                // Opening the record list clears the stored flag and hides the dot. The dot then
                // stays hidden on later resumes until another have_new_apply broadcast arrives.
                AppConfig.getInstance(getActivity()).setHaveNewApply(false);
                newApplyPoint.setVisibility(View.GONE);
                break;
            case R.id.opencard_activate://我的开卡资料
                intent.setClass(getActivity(), ApplyCardInformationActivity.class);
                startActivity(intent);
                break;
            case R.id.applycard_kashen://开卡攻略
                intent.setClass(getActivity(), GonglueActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.applycard_wechat_article://精选文章 更多
                intent.setClass(getActivity(), WeChatArticleListActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.applycard_wechat_article_item://精选文章 item
                // The item does nothing until an article is loaded. The value 100 is also the
                // source that onEventMainThread(ArticleEventData) checks before changing article.
                if (article != null) {
                    intent.setClass(getActivity(), ArticleDetailActivity.class);
                    intent.putExtra("article", article);
                    intent.putExtra("eventData", new ArticleEventData(-1, 100));
                    intent.putExtra("WEBPAGE_TITLE", article.getTitle());
                    intent.putExtra("WEBPAGE_URL", article.getArticleUrl());
                    getActivity().startActivity(intent);
                    AVAnalytics.onEvent(getActivity(), "微信文章查看");
                }
                break;
            // Every theme sends a theme id and its own source id from 2 to 6, while the
            // intelligent flow uses 1. For example, theme_quick sends themeId 11 with source 2. It
            // opens the exclusive list if allNormal is true and otherwise goes through
            // startOcFlow.
            case R.id.theme_quick:
                intent.putExtra("themeId", 11);
                intent.putExtra(OcStartActivity.sourceIdExtra, 2);
                if (!tryOpenExclusiveList(intent)) startOcFlow(intent);
                break;
            case R.id.theme_higher:
                intent.putExtra("themeId", 6);
                intent.putExtra(OcStartActivity.sourceIdExtra, 4);
                if (!tryOpenExclusiveList(intent)) startOcFlow(intent);
                break;
            case R.id.theme_freeannualfee:
                intent.putExtra("themeId", 14);
                intent.putExtra(OcStartActivity.sourceIdExtra, 6);
                if (!tryOpenExclusiveList(intent)) startOcFlow(intent);
                break;
            case R.id.theme_newer:
                intent.putExtra("themeId", 12);
                intent.putExtra(OcStartActivity.sourceIdExtra, 3);
                if (!tryOpenExclusiveList(intent)) startOcFlow(intent);
                break;
            case R.id.theme_hot:
                intent.putExtra("themeId", 13);
                intent.putExtra(OcStartActivity.sourceIdExtra, 5);
                if (!tryOpenExclusiveList(intent)) startOcFlow(intent);
                break;
            default:
                break;
        }

    }

    /**
     * Uses source id 1. The exclusive list takes precedence. Otherwise the intro page opens until
     * the stored "oc_step1_intro_page" value is exactly "true", and after that startOcFlow picks
     * the page.
     */
    private void openIntelligentFlow() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(OcStartActivity.sourceIdExtra, 1);
        String infoShown = AppConfig.getInstance(getActivity()).getOpenCardValue("oc_step1_intro_page", "");
        if (!tryOpenExclusiveList(intent)) {
            if (!"true".equals(infoShown)) {
                intent.setClass(getActivity(), OcIntroActivity.class);
                startActivity(intent);
            } else {
                startOcFlow(intent);
            }
        }
    }

    /**
     * 如果系统开闭状态不为normal 则直接跳转至已选专享列表
     */
    private boolean tryOpenExclusiveList(Intent intent) {
        // Callers run their own route only when this returns false, so an intent is never started
        // twice.
        if (allNormal) {
            intent.setClass(getActivity(), OpenCardExclusiveListActivity.class);
            startActivity(intent);
        }
        return allNormal;
    }

    /**
     * Routes by two stored values. Until "oc_step1_exibankFinished" is exactly "true", it opens
     * OcStartActivity. After that, a last page index of 1900 or more goes to openApplyDataPage,
     * which starts its own activity, hence the early return. A lower index opens the filter
     * activity. For example, finished "true" with page 1850 opens the filter, while page 2001 goes
     * to openApplyDataPage.
     */
    public void startOcFlow(Intent intent) {
        int pageIndex = AppConfig.getInstance(getActivity()).getLastOpenCardPage();
        String bankStr = AppConfig.getInstance(getActivity()).getOpenCardValue("oc_step1_exibankFinished", "");
        if (!"true".equals(bankStr)) {
            intent.setClass(getActivity(), OcStartActivity.class);
        } else {
            if (pageIndex >= 1900) {
                openApplyDataPage(intent);
                return;
            } else {
                intent.setClass(getActivity(), OcIntelligentFilterActivity.class);
            }
        }
        getActivity().startActivity(intent);
    }

    /**
     * Picks the resume page from the stored step-two page number. -1 keeps ApplyDataBaseActivity,
     * and 2001, 2002 and 2003 map to the detail, work and contacts pages. 2004 depends on the
     * supplement data for bank "0": if that data is absent or its num is "0", the exclusive list
     * opens; otherwise the supplement page opens with the data. Any other number is not in the
     * map, so nothing starts; 2010, for example, yields null.
     */
    private void openApplyDataPage(Intent intent) {
        HashMap<Integer, Class> pageClasses = new HashMap<>();
        Class targetClass = ApplyDataBaseActivity.class;
        pageClasses.put(2001, ApplyDataDetailActivity.class);
        pageClasses.put(2002, ApplyDataWorkActivity.class);
        pageClasses.put(2003, ApplyDataContactsActivity.class);
        int step2Index = AppConfig.getInstance(getActivity()).getOpenCardPageNumber();
        // Looked up before branching because both the 2004 decision and the extras below use it.
        ApplyOcStepTwoData stepTwoData = findApplyDataByBank("0");
        if (step2Index != -1) {
            if (step2Index == 2004) {
                if (stepTwoData == null || stepTwoData.getNum().equals("0")) {
                    targetClass = OpenCardExclusiveListActivity.class;
                } else {
                    targetClass = ApplyDataSupplementActivity.class;
                    intent.putExtra("needSuppleData", stepTwoData);
                    Log.i("needSuppleData", "OpenCardExclusiveListAdapter=needSuppleData===" + stepTwoData.toString());

                }
            } else {
                targetClass = pageClasses.get(step2Index);
            }
        }
        // Null only when the page number is missing from the map.
        if (targetClass != null) {
            intent.setClass(getActivity(), targetClass);
            if (stepTwoData != null) intent.putExtra("needSuppleData", stepTwoData);
            intent.putExtra("needSuppleData", stepTwoData);
            // Every target receives fromPage set to PAGE_PRIVILEGE.
            intent.putExtra("fromPage", ApplyDataSupplementActivity.PAGE_PRIVILEGE);
            Log.i("fromPage", "OpenCardExclusiveListAdapter==" + ApplyDataSupplementActivity.PAGE_VERIFY);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Deserializes the stored supplement list on each call and scans every entry without stopping
     * early, so the last matching entry wins. For bank ids "0", "5", "0" and bank "0", the third
     * entry is returned. Returns null when the list is empty, bank is empty or nothing matches.
     */
    public ApplyOcStepTwoData findApplyDataByBank(String bank) {
        ApplyOcStepTwoData stepTwoData = null;
        String str = AppConfig.getInstance(getActivity()).getSupplementSerializeData();
        ArrayList<ApplyOcStepTwoData> list = Utility.deserializeList(getActivity(), str);
        if (Utility.isListNotEmpty(list) && !TextUtils.isEmpty(bank)) {
            Log.i("bankId", bank);
            for (ApplyOcStepTwoData data : list) {
                if (bank.equals(data.getBankId())) {
                    stepTwoData = data;
                }
            }
        }
        return stepTwoData;
    }

    /**
     * Two frames of 500 ms each repeat endlessly, giving one full cycle per second.
     */
    private void startFrameAnimation() {
        frameAnimation = new AnimationDrawable();
        frameAnimation.addFrame(getResources().getDrawable(R.drawable.xiaoren1), 500);
        frameAnimation.addFrame(getResources().getDrawable(R.drawable.xiaoren2), 500);
        frameAnimation.setOneShot(false);
        frameImage.setBackgroundDrawable(frameAnimation);
        frameAnimation.start();
    }

    @Override
    public void setActive(boolean paramBoolean) {

    }

    /**
     * 微信文章状态变更
     */
    public void onEventMainThread(ArticleEventData event) {
        ArticleEventData data = event.clone();
        if (data.getSource() == 100 && article != null) {
            if (data.isHavecollect() != null) {
                article.setHaveCollected(data.isHavecollect());
                if (data.isHavecollect()) {
                    article.setCollectNum(article.getCollectNum() + 1);
                } else {
                    article.setCollectNum(article.getCollectNum() - 1);
                }
            }
            if (data.isHavegood() != null) {
                article.setHaveGooded(data.isHavegood());
                if (data.isHavegood()) {
                    article.setGoodNum(article.getGoodNum() + 1);
                } else {
                    article.setGoodNum(article.getGoodNum() - 1);
                }
            }
        }
    }

    /**
     * Any OpenCardEventData triggers a full reload, whatever its contents.
     */
    public void onEventMainThread(OpenCardEventData data) {
        reloadCardsForCity();
    }

    /**
     * Created together with the instance and bound to this fragment. Every message from the
     * parsers and from parseCardResponse goes through it, selected by Message.what.
     */
    Handler handler = new ApplyCardHandler(this);

    private void reloadCardsForCity() {
        String cityCode = AppConfig.getInstance(getActivity()).getCityCode();
        // A null or empty stored code falls back to "010".
        cityCode = TextUtils.isEmpty(cityCode) ? "010" : cityCode;
        fetchCardsForCity(cityCode);
    }

    /**
     * The what codes posted by parseCardResponse. The featured article message uses its own
     * literal code.
     */
    public static final int MSG_PUBLISH_MSG = 1048576;
    public static final int MSG_BANK_LIST = 1048581;
    public static final int MSG_CARD_LIST = 1048595;
    public static final int MSG_COLLECTED_CARD_LIST = 1048607;
    private static final int MSG_ARTICLE = 1048594;

    @Override
    public void onRefresh() {
        reloadCardsForCity();
    }

    /**
     * The request headers are the common params plus cityid, ibankids, appId and accessToken.
     * Stored bank ids have '#' swapped for ',', so "21#13" becomes "21,13". The callback receives
     * this fragment, which lets it reach parseCardResponse.
     */
    private void fetchCardsForCity(String cityCode) {
        String requestUrl = AppConfig.getInstance(getActivity()).getCardIndexUrl();
        HashMap<String, String> headers = CommonParams.buildCommonParams(getActivity());
        headers.put("cityid", cityCode);
        String ibankids = AppConfig.getInstance(getActivity()).getUserBank();
        ibankids = ibankids.replaceAll("#", ",");
        headers.put("ibankids", ibankids);
        String appId = AppConfig.getInstance(getActivity()).getAtlAppId();
        headers.put("appId", appId);
        String accessToken = AppConfig.getInstance(getActivity()).getAtlToken();
        headers.put("accessToken", accessToken);

        new ApiRequest.Builder().setUrl(requestUrl)
                .setHeaders(headers).enqueue(new ApplyCardDataCallback(this));
    }

    /**
     * Makes a single pass in which only START_TAG events matter. Banks, articles, cards and
     * collected cards gather in local lists and are posted after the loop in that order. The
     * featured article is posted as soon as its element is read, so it can arrive before the
     * lists. An exception from getEventType skips all posting.
     */
    void parseCardResponse(XmlHelperData xmlHelperData) {
        XmlPullParser parser = xmlHelperData.getParser();
        try {
            int eventType = parser.getEventType();
            String currentTag = "";
            ArrayList<MainQuickData> tempBankList = new ArrayList<>();
            List<OpenCardDetailData> allCards = new ArrayList<>();
            List<OpenCardDetailData> collectedCards = new ArrayList<>();
            ArrayList<PublishInfo> articleList = new ArrayList<>();
            while (XmlPullParser.END_DOCUMENT != eventType) {
                // getName is null for text events, but it is compared only under START_TAG, where
                // it is set.
                currentTag = parser.getName();
                // Reset on every event, so no card carries over to the next element.
                OpenCardDetailData cardDetailData = null;
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (currentTag.equals("Resp")) {
                            String statusCode = parser.getAttributeValue(null, "code");
                            String desc = parser.getAttributeValue(null, "desc");
                            // An empty code or "1" passes through. Other codes go to
                            // handleErrorCode. A result of 0 lets parsing continue; -1 posts
                            // MSG_PUBLISH_MSG with desc and returns before any list is posted.
                            if (!TextUtils.isEmpty(statusCode) && !"1".equals(statusCode)) {
                                int result = handleErrorCode(statusCode, desc);
                                if (-1 == result) {
                                    Message message = Message.obtain();
                                    message.what = MSG_PUBLISH_MSG;
                                    message.obj = desc;
                                    // arg1 is set only when the code is all digits with an
                                    // optional leading minus; otherwise it stays 0.
                                    boolean isNegativeNumber = Pattern.matches("[-][0-9]*", statusCode);
                                    boolean isNumber = Pattern.matches("[0-9]*", statusCode);
                                    if (isNegativeNumber || isNumber)
                                        message.arg1 = Integer.parseInt(statusCode);
                                    handler.sendMessage(message);
                                    return;
                                }
                            }
                        } else if ("BankItem".equals(currentTag)) {
                            MainQuickData bankquick = new MainQuickData();
                            bankquick.setTitle(parser.getAttributeValue(null, "BankName"));
                            bankquick.setTarget(parser.getAttributeValue(null, "BankId"));
                            tempBankList.add(bankquick);
                        } else if ("ArticalItem".equals(currentTag)) {
                            PublishInfo data = new PublishInfo();
                            data.setTitle(parser.getAttributeValue(null, "ArticalName"));
                            data.setContent(parser.getAttributeValue(null, "ArticalDesc"));
                            data.setPicUrl(parser.getAttributeValue(null, "ArticalPic"));
                            data.setDestUrl(parser.getAttributeValue(null, "ArticalUrl"));
                            data.setId(parser.getAttributeValue(null, "ArticalId"));
                            articleList.add(data);
                        } else if ("CardItem".equals(currentTag)) {
                            cardDetailData = new OpenCardDetailData();
                            List<String> tagList = new ArrayList<>();
                            cardDetailData.setCardName(parser.getAttributeValue(null, "CardTitle"));
                            cardDetailData.setApplyNum(Long.valueOf(parser.getAttributeValue(null, "CardNums")));
                            cardDetailData.setTitle(parser.getAttributeValue(null, "CardDesc"));
                            cardDetailData.setLogoUrl(parser.getAttributeValue(null, "CardPic"));
                            cardDetailData.setCardId(parser.getAttributeValue(null, "CardId"));
                            // The fullwidth comma and the enumeration comma are first turned into
                            // ASCII commas, so "A，B、C" splits into A, B and C. A missing or empty
                            // attribute leaves the tag list empty.
                            String cardTagStr = parser.getAttributeValue(null, "CardTags");
                            if (!TextUtils.isEmpty(cardTagStr)) {
                                cardTagStr = cardTagStr.replaceAll("，", ",");
                                cardTagStr = cardTagStr.replaceAll("、", ",");
                                String[] cardTagArray = null;
                                cardTagArray = cardTagStr.split(",");
                                if (cardTagArray != null && cardTagArray.length > 0) {
                                    tagList.addAll(Arrays.asList(cardTagArray));
                                }
                            }
                            cardDetailData.setCardTagList(tagList);
                            allCards.add(cardDetailData);
                        } else if ("wechatMsg".equals(currentTag)) {//得到精选微信文章
                            ArticleData wechatArticle = new ArticleData();
                            wechatArticle.setBankId(parser.getAttributeValue(null, "ibankid"));
                            wechatArticle.setId(parser.getAttributeValue(null, "imsgid"));
                            wechatArticle.setPicUrl(parser.getAttributeValue(null, "cpicurl"));
                            wechatArticle.setTitle(parser.getAttributeValue(null, "ctitle"));
                            wechatArticle.setArticleUrl(parser.getAttributeValue(null, "curl"));
                            String collectStr = parser.getAttributeValue(null, "icollectnum");
                            wechatArticle.setCollectNum(Integer.parseInt(collectStr));
                            String goodStr = parser.getAttributeValue(null, "ipraisenum");
                            wechatArticle.setGoodNum(Integer.parseInt(goodStr));
                            String havecollect = parser.getAttributeValue(null, "icollect");
                            // Both flags are true only for the exact value "1".
                            wechatArticle.setHaveCollected("1".equals(havecollect));
                            String havegood = parser.getAttributeValue(null, "ipraise");
                            wechatArticle.setHaveGooded("1".equals(havegood));
                            //微信文章单独一个消息 刷新这个部分的消息
                            Message message = Message.obtain();
                            message.obj = wechatArticle;
                            message.what = 1048606;
                            handler.sendMessage(message);
                        } else if ("CollectCardItem".equals(currentTag)) {
                            // Collected cards are always marked collected and get no tags parsed.
                            cardDetailData = new OpenCardDetailData();
                            cardDetailData.setCardName(parser.getAttributeValue(null, "CardTitle"));
                            cardDetailData.setApplyNum(Long.valueOf(parser.getAttributeValue(null, "CardNums")));
                            cardDetailData.setTitle(parser.getAttributeValue(null, "CardDesc"));
                            cardDetailData.setLogoUrl(parser.getAttributeValue(null, "CardPic"));
                            cardDetailData.setCardId(parser.getAttributeValue(null, "CardId"));
                            cardDetailData.setHaveCollect(true);
                            collectedCards.add(cardDetailData);
                        } else if ("allnormal".equals(currentTag)) {
                            // open="1" makes allNormal false, so the normal flow is used. Any
                            // other value, or a missing attribute, makes it true and opens the
                            // exclusive list.
                            allNormal = !"1".equals(parser.getAttributeValue(null, "open"));
                        }
                        break;
                    default:
                        break;
                }
                // A parse or IO error here ends the loop as if the document had ended, and the
                // lists gathered so far are still posted.
                try {
                    eventType = parser.next();
                } catch (XmlPullParserException e1) {
                    e1.printStackTrace();
                    eventType = XmlPullParser.END_DOCUMENT;
                } catch (IOException e1) {
                    e1.printStackTrace();
                    eventType = XmlPullParser.END_DOCUMENT;
                }

            }
            // Four separate messages follow, always in the order articles, banks, cards, collected
            // cards.
            Message msg = Message.obtain();
            msg.obj = articleList;
            msg.what = MSG_ARTICLE;
            handler.sendMessage(msg);
            Message bankMsg = Message.obtain();
            bankMsg.obj = tempBankList;
            bankMsg.what = MSG_BANK_LIST;
            handler.sendMessage(bankMsg);
            Message cardMsg = Message.obtain();
            cardMsg.obj = allCards;
            cardMsg.what = MSG_CARD_LIST;
            handler.sendMessage(cardMsg);
            Message collectedMsg = Message.obtain();
            collectedMsg.obj = collectedCards;
            collectedMsg.what = MSG_COLLECTED_CARD_LIST;
            handler.sendMessage(collectedMsg);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns -1 to stop parsing and 0 to continue. Whatever the code, an errorMsg of exactly
     * "用户未登录" posts what 10000 with the login_again text. A non-numeric code returns -1. Codes
     * 9001 to 9007 and 9009 post what 10000 with errorMsg, or the friendly text if it is empty,
     * and return -1. Any other number returns 0; "9008", for example, continues. A 900x code with
     * that login message therefore posts two messages.
     */
    private int handleErrorCode(String code, String errorMsg) {
        boolean isNegativeNumber = Pattern.matches("[-][0-9]*", code);
        boolean isNumber = Pattern.matches("[0-9]*", code);
        int result = 0;
        if (isNegativeNumber || isNumber)
            result = 1;
        if (!TextUtils.isEmpty(errorMsg) && errorMsg.equals("用户未登录")) {
            Message mes = Message.obtain();
            mes.what = 10000;
            mes.obj = getActivity().getString(R.string.login_again);
            handler.sendMessage(mes);
        }
        if (result != 0) {
            switch (Integer.valueOf(code)) {
                case 9001:
                case 9002:
                case 9003:
                case 9004:
                case 9005:
                case 9006:
                case 9007:
                case 9009:
                    Message mes = Message.obtain();
                    mes.what = 10000;
                    if (!TextUtils.isEmpty(errorMsg)) {
                        mes.obj = errorMsg;
                    } else {
                        mes.obj = getActivity().getString(R.string.friendly_error_toast);
                    }
                    handler.sendMessage(mes);
                    return -1;
                default:
                    return 0;
            }
        }
        return -1;
    }


    /**
     * Seeds the header data before any view exists: three banks with fixed ids, then the all-banks
     * item, then eight themes and one featured item. The four theme arrays are read by the same
     * index, and theme_titles drives the loop, so the others must be at least as long.
     */
    private void initStaticData() {
        //add data for the bank view and feature view
        String[] bankNames = new String[]{"招行银行", "建设银行", "中国银行"};
        String bankIds[] = new String[]{"21", "13", "15"};
        for (int i = 0; i < bankNames.length; i++) {
            MainQuickData bankData = new MainQuickData();
            bankData.setTitle(bankNames[i]);
            bankData.setTarget(bankIds[i]);
            bankList.add(bankData);
        }
        this.addAllBanksItem();
        //add local data for theme quick view
        String[] theme_titles = new String[]{"快速批卡", "高额取现卡", "网络联名卡", "酒店/商旅卡", "颜控最爱卡", "魅力女人卡", "车主卡", "航空卡"};
        String[] theme_subtitles = new String[]{"急速办 审批快", "超高额度取现", "网购买买买", "贵宾服务", "有颜有内涵", "女性时尚奢华", "保养 维修 加油", "积分换里程"};
        int[] theme_pics = new int[]{R.drawable.applycard_class_quick, R.drawable.applycard_class_money, R.drawable.applycard_class_net, R.drawable.applycard_class_hotel, R.drawable.applycard_class_cartoon,
                R.drawable.applycard_class_women, R.drawable.applycard_class_car, R.drawable.applycard_class_air};
        String[] theme_targets = new String[]{"11", "6", "10", "3", "7", "8", "4", "5"};
        for (int i = 0; i < theme_titles.length; i++) {
            MainQuickData themeData = new MainQuickData();
            themeData.setTitle(theme_titles[i]);
            themeData.setSubTitle(theme_subtitles[i]);
            // The local image marker is the fixed prefix followed by the drawable resource id.
            themeData.setPicUrl("RALBEMEX.LOCAL.IMG" + theme_pics[i]);
            themeData.setTarget(theme_targets[i]);
            themeList.add(themeData);
        }

        //专题数据structure
        featuredItem = new MainQuickData();
        featuredItem.setTitle("万丛中一眼挑出最适合的信用卡");
        featuredItem.setSubTitle("现在的信用卡千奇百怪、五花八门，活动优惠、积分兑换等等，你知道哪张才最合适自己吗？");
        featuredItem.setPicUrl("RALBEMEX.LOCAL.IMG2130838289");
        featuredItem.setTarget("http://www.cardapp.example/h5/257.html");
    }

    /**
     * Appended after the static banks, with an empty target.
     */
    final void addAllBanksItem() {
        MainQuickData bankquick = new MainQuickData();
        bankquick.setTitle("全部银行");
        bankquick.setTarget("");
        bankList.add(bankquick);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so receiver is non-null whenever onCreate has
        // run.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }

    }
}
