/*
 * Shows a paged, pull-to-refresh list of recommended credit cards, filtered by bank and by the
 * answers stored under oc_step1_ keys, which go out with each card request. onCreate reads the
 * bank, theme and exclusive-bank extras, builds the views and requests the filter-condition URL
 * through the shared handler. showFilterView turns filterItems into a single-choice filter that
 * fixes bankId. showListAndLoad and onRefresh call requestCards, and onCardsLoaded and
 * showEmptyState take the results and choose between replacing, appending or an empty view.
 * pageIndex, refreshing and cardDetails are shared by the request and result paths, so a refresh
 * must reset pageIndex before loading.
 */
package com.ralbemex.credit;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.AVAnalytics;
import com.ralbemex.adapter.OpenCardExclusiveAdapter;
import com.ralbemex.data.ApplyOcStepTwoData;
import com.ralbemex.data.FilterItemData;
import com.ralbemex.data.MainQuickData;
import com.ralbemex.data.OpenCardDetailData;
import com.ralbemex.filter.FilterViewSingleOpenCard;
import com.ralbemex.net.ApplyCardParser;
import com.ralbemex.net.BankListRequest;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.ui.QuickListDialog;
import com.ralbemex.ui.XListView;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 信用卡列表
 *
 */

public class OtherCardActivity extends BaseActivity implements View.OnClickListener, XListView.XListListener {
    /**
     * Value of the page extra that marks this screen as the task's root; when it matches, back
     * calls clearTaskExceptMain instead of finish.
     */
    public static int ROOT_PAGE_NUM = 1000;
    /**
     * Intent key read into pageNum in onCreate; a missing extra gives 0, which never equals
     * ROOT_PAGE_NUM, so back then simply finishes.
     */
    public static String PAGE_NUM_EXTRA = "page";
    View loadMoreFooter;

    /**
     * Set to true once a card request has been started through showListAndLoad.
     */
    boolean hasLoaded = false;
    /**
     * True from onRefresh until onCardsLoaded or showEmptyState clears it; while it is true,
     * onCardsLoaded replaces the list instead of appending to it.
     */
    boolean refreshing = false;
    /**
     * Total page count taken from msg.arg1 of the last card result.
     */
    int totalPages = 0;
    /**
     * Zero-based page counter; requests send pn as pageIndex + 1, so 0 asks for page 1.
     */
    int pageIndex = 0;
    String bankId = "";
    private String themeId = "";
    /**
     * Bank filter choices; each item's target is a bank id that buildFilterItems compares with
     * bankId.
     */
    List<MainQuickData> filterItems = new ArrayList<MainQuickData>();
    List<MainQuickData> backupItems = new ArrayList<MainQuickData>();
    List<MainQuickData> extraItems = new ArrayList<MainQuickData>();
    /**
     * Index into filterItems of the bank matching bankId, or -1 when none has matched; it is not
     * reset between buildFilterItems calls.
     */
    int selectedFilterIndex = -1;

    PopupWindow popupWindow;
    private RelativeLayout filterContainer;
    private FilterViewSingleOpenCard filterView;
    private TextView selectBankButton;

    TextView guidTitle;
    View guidView;
    MainQuickData guidData;
    private String exBankId;//记录专属id
    private BankListRequest filterConditionTask;
    int visibleEnd;
    int totalItemCount;
    private int pageNum;//记录页面来源

    XListView cardList;
    ProgressDialog progressDialog;
    private View noDataView;
    private TextView noDataHint;
    private QuickListDialog rightMenu;
    private View netErrorView;
    private List<OpenCardDetailData> cardDetails;
    OpenCardExclusiveAdapter adapter;

    private View headerLine;


    /**
     * BankListRequest and ApplyCardParser are both started with this handler, so their results
     * come back through it.
     */
    Handler handler = new OtherCardHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opencard_list);
        AVAnalytics.onEvent(this, "进入卡片选择页面");
        cardDetails = new ArrayList<OpenCardDetailData>();
        bankId = getIntent().getStringExtra("bankId");
        themeId = getIntent().getStringExtra("themeId");
        exBankId = getIntent().getStringExtra("exbankid_key");
        initViews();
        requestFilterConditions();

        // Read after requestFilterConditions has started; only the back button uses this value.
        pageNum = getIntent().getIntExtra(PAGE_NUM_EXTRA, 0);
        Log.i("pageNum==", pageNum + "");
    }

    /**
     * Fetches the supplementary apply-card fields with an empty parameter map; the result is
     * posted to handler.
     */
    private void requestSupplementList() {
        String requestUrl = AppConfig.getInstance(this).getApplyCreditFieldUrl();
        HashMap<String, String> params = new HashMap<String, String>();
        ApplyCardParser filterTask = new ApplyCardParser(this, handler, requestUrl, params);
        filterTask.start();
    }


    void showExclusiveList(Message msg) {
        // Loads the serialized supplement list from AppConfig into the static field shared with
        // OpenCardExclusiveListActivity, so showFilterView can reuse it without a new request; an
        // empty result leaves the adapter as it was.
        OpenCardExclusiveListActivity.supplementData = (ArrayList<ApplyOcStepTwoData>) Utility.deserializeList(OtherCardActivity.this, AppConfig.getInstance(this).getSupplementSerializeData());
        if (Utility.isListNotEmpty(OpenCardExclusiveListActivity.supplementData)) {
            adapter.setBankList(OpenCardExclusiveListActivity.supplementData);
        }
    }

    /**
     * 初始化界面
     */
    public void initViews() {

        // The bank button is turned into a plain label by removing its compound drawables.
        selectBankButton = (TextView) findViewById(R.id.select_bank_btn);
        selectBankButton.setText("推荐卡");
        selectBankButton.setTextColor(getResources().getColor(R.color.common_grid_text_color));
        selectBankButton.setCompoundDrawables(null, null, null, null);

        findViewById(R.id.header_back).setOnClickListener(this);
        ImageView img = (ImageView) findViewById(R.id.header_right_img);
        img.setVisibility(View.GONE);
        headerLine = findViewById(R.id.header_line);
        cardList = (XListView) findViewById(R.id.opencard_list);
        noDataView = findViewById(R.id.opencardlist_nodata);
        noDataHint = (TextView) noDataView.findViewById(R.id.nodata_hint);
        noDataHint.setText("没有查询到卡片信息");
        netErrorView = findViewById(R.id.opencardlist_neterror);
        guidView = findViewById(R.id.opencard_guid);
        guidView.setOnClickListener(this);
        guidTitle = (TextView) findViewById(R.id.guid_title);
        findViewById(R.id.upfavorable_nodata).setVisibility(View.GONE);
        adapter = new OpenCardExclusiveAdapter(this);
        cardList.setAdapter(adapter);
        cardList.setXListViewListener(this);
        noDataView.setOnClickListener(this);
        netErrorView.setOnClickListener(this);
        cardList.setOnItemClickListener(new OtherCardItemClickListener(this));

        cardList.setOnScrollListener(new OtherCardScrollListener(this));
        // The load-more footer is added once and starts hidden; onCardsLoaded and showEmptyState
        // hide it again after each result.
        loadMoreFooter = LayoutInflater.from(this).inflate(R.layout.loadmore_list_footer, null);
        cardList.addFooterView(loadMoreFooter);
        loadMoreFooter.setVisibility(View.GONE);
    }


    /**
     * Builds the bank filter, then starts a list refresh and fills the adapter from the static
     * supplement data when it is already loaded, otherwise requests it.
     */
    final void showFilterView() {
        filterView = new FilterViewSingleOpenCard(this);
        buildFilterItems();
        filterContainer = new RelativeLayout(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        filterContainer.addView(filterView, params);
        filterContainer.setBackgroundColor(getResources().getColor(R.color.half_transparent));
        filterContainer.setOnClickListener(new OtherCardCloseClickListener(this));

        // After buildFilterItems, a selected index means bankId is taken from that filter item
        // before the refresh starts.
        if (selectedFilterIndex > -1) {
            bankId = filterItems.get(selectedFilterIndex).getTarget();
        }
        cardList.startRefresh();


        //已经在其他页面获取此列表则直接更新列表，否则重新请求
        if (Utility.isListNotEmpty(OpenCardExclusiveListActivity.supplementData)) {
            adapter.setBankList(OpenCardExclusiveListActivity.supplementData);
        } else {
            requestSupplementList();
        }
    }


    /**
     * Converts filterItems into title/key pairs for filterView, which must already exist, and
     * marks the item whose target equals bankId. For targets "", "3", "7" and bankId "7" the index
     * becomes 2. When nothing has ever matched, bankId is cleared to "", so later requests send an
     * empty bankid.
     */
    public void buildFilterItems() {
        ArrayList<FilterItemData> dataList = new ArrayList<FilterItemData>();
        if (filterItems != null) {
            for (int i = 0; i < filterItems.size(); i++) {
                FilterItemData item = new FilterItemData();
                item.setTitle(filterItems.get(i).getTitle());
                item.setKey(filterItems.get(i).getTarget());
                dataList.add(item);
                // The loop has no break, so with duplicate targets the last match wins; a null
                // bankId never matches.
                if (filterItems.get(i).getTarget().equals(bankId)) {
                    selectedFilterIndex = i;
                }
            }
            filterView.setData(dataList);
            if (selectedFilterIndex > -1) {
                filterView.setSelected(selectedFilterIndex);
            } else {
                bankId = "";
            }
            filterView.setOnSingleFilterItemClick(new OtherCardFilterListener(this));
        }
    }

    /**
     * Shows the list and hides both empty views before requesting the page in pageIndex.
     */
    public void showListAndLoad() {
        hasLoaded = true;
        cardList.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
        requestCards();
    }

    /**
     * 获取卡列表
     */
    private void requestCards() {
        String requestUrl = AppConfig.getInstance(this).getApplyCreditCardsUrl();
        HashMap<String, String> headers = CommonParams.buildCommonParams(this);
        headers.put("data", buildRequestJson());
        // The page number is one-based on the wire, and the page size is fixed at 10.
        headers.put("pn", "" + (pageIndex + 1));
        headers.put("ps", "10");
        // Joins a stored exclusive-bank list with this screen's exBankId: stored "12" with
        // exBankId "5" sends "12,5", and an empty stored value sends exBankId alone.
        String exibankid = AppConfig.getInstance(this).getOpenCardValue("oc_step1_exibankid", "");
        if (!exibankid.equals("")) {
            exibankid += ("," + exBankId);
        } else {
            exibankid = exBankId;
        }
        headers.put("exibankid", exibankid);
        headers.put("ltype", "2");
        new ApiRequest.Builder()
                .setUrl(requestUrl).setHeaders(headers).enqueue(new OtherCardCallback(this));
    }

    /**
     * Builds the data JSON from every oc_step1_ entry in AppConfig with its prefix removed, so
     * "oc_step1_income" becomes "income", then adds city and bank id. Those two are put last, so
     * they override step-one keys that strip to the same names.
     */
    private String buildRequestJson() {
        JSONObject job = new JSONObject();

        HashMap<String, String> stepOneMap = AppConfig.getInstance(this).getOpenCardStep1();
        for (Map.Entry<String, String> entry : stepOneMap.entrySet()) {
            job.put(entry.getKey().substring(entry.getKey().indexOf("oc_step1_") + "oc_step1_".length()), entry.getValue());
        }
        job.put("icityid", AppConfig.getInstance(this).getCityCode());
        job.put("bankid", bankId);
        return job.toJSONString();
    }

    /**
     * 获取筛选条件
     */
    private void requestFilterConditions() {

        // Also called from the no-data and network-error views as a retry, and each call creates a
        // new loading dialog.
        String cityId = AppConfig.getInstance(this).getCityCode();
        progressDialog = Utility.createLoadingDialog(this);
        String requestUrl = AppConfig.getInstance(this).getFilterConditionUrl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cityid", cityId);

        filterConditionTask = new BankListRequest(this, handler, requestUrl, params);
        filterConditionTask.start();
    }

    /**
     * msg.obj carries this page's cards and msg.arg1 the total page count. An empty page 1
     * switches to the empty state. Page 1 or a refresh replaces the adapter data, and any other
     * page appends to it.
     */
    public void onCardsLoaded(Message msg) {
        // Ends the pull-to-refresh and hides the footer before the result is inspected.
        cardList.stopRefresh();
        loadMoreFooter.setVisibility(View.GONE);
        cardDetails = (List<OpenCardDetailData>) msg.obj;
        totalPages = msg.arg1;
        // Only an empty first page switches to the empty state; an empty later page still goes
        // through appendData.
        if (cardDetails.size() <= 0 && pageIndex == 1) {
            showEmptyState();
        } else {

            if (pageIndex == 1 || refreshing) {
                adapter.resetData(cardDetails);
            } else {
                adapter.appendData(cardDetails);
            }
            adapter.notifyDataSetChanged();
            // Cleared only here and in showEmptyState, so a refresh that reaches neither keeps
            // replacing the list on the next result.
            refreshing = false;


        }

    }

    /**
     * Hides the list only when cardDetails is empty, so the empty views never cover cards already
     * shown; network availability picks between the no-data view and the network-error view.
     */
    final void showEmptyState() {
        cardList.stopRefresh();
        loadMoreFooter.setVisibility(View.GONE);
        if (cardDetails.isEmpty()) {
            cardList.setVisibility(View.GONE);
            if (Utility.isNetworkAvailable(this)) {  //针对网络判断显示不同的情况
                netErrorView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            } else {
                netErrorView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
            }

        }
        refreshing = false;
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                // pageNum equals ROOT_PAGE_NUM only when the page extra marked this screen as the
                // root.
                if (pageNum == OtherCardActivity.ROOT_PAGE_NUM) {
                    clearTaskExceptMain();
                } else {
                    finish();
                }
                break;
            // Both empty views retry from the filter-condition request rather than reloading cards
            // directly.
            case R.id.opencardlist_nodata:
            case R.id.opencardlist_neterror:
                requestFilterConditions();
                break;
            case R.id.header_right_img:
                rightMenu.showDialog();
                break;
            case R.id.opencard_guid:
                // Opens the guide in WebActivity, with guidData's title as the page title and its
                // target as the URL.
                Intent guidIntent = new Intent();
                guidIntent.setClass(OtherCardActivity.this, WebActivity.class);
                guidIntent.putExtra("WEBPAGE_TITLE", guidData.getTitle());
                guidIntent.putExtra("WEBPAGE_URL", guidData.getTarget());
                startActivity(guidIntent);
                break;
        }
    }



    /**
     * Returns true only when it actually dismissed a showing popup; the isFinishing check skips
     * dismissal while the activity is going away.
     */
    public boolean dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing() && !isFinishing()) {
            popupWindow.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onRefresh() {
        // Sets refreshing and resets pageIndex, so the request asks for page 1 and onCardsLoaded
        // replaces the list.
        refreshing = true;
        pageIndex = 0;
        showListAndLoad();
    }
}
