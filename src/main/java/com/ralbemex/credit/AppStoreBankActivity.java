/*
 * Shows a paged, bank-filterable list of credit cards for the current city, with a city switcher
 * and a card-type help menu. onCreate seeds a default city when none is stored, then starts
 * loadCityConfig (XML read by parseResponse), requestFilterConditions (a BankListRequest that
 * reports to the shared handler) and a one-shot AMap location fix. XListView refresh drives the
 * list: onRefresh resets pageNumber, loadCardPage asks for page pageNumber+1, and onCardListLoaded
 * either replaces or appends the adapter data. bankId is the shared filter state, read by
 * buildCardQuery and by the label styling, and the filter popup's content is filterContainer,
 * built in showFilterView.
 */
package com.ralbemex.credit;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.avos.avoscloud.AVAnalytics;
import com.ralbemex.adapter.OpenCardExclusiveAdapter;
import com.ralbemex.data.ApplyOcStepTwoData;
import com.ralbemex.data.City;
import com.ralbemex.data.FilterItemData;
import com.ralbemex.data.MainQuickData;
import com.ralbemex.data.OpenCardDetailData;
import com.ralbemex.data.XmlHelperData;
import com.ralbemex.database.CityDatabase;
import com.ralbemex.filter.FilterViewSingleOpenCardBank;
import com.ralbemex.net.ApplyCardParser;
import com.ralbemex.net.BankListRequest;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.ui.PopDialog;
import com.ralbemex.ui.QuickListDialog;
import com.ralbemex.ui.XListView;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AppStoreBankActivity extends BaseActivity implements View.OnClickListener, XListView.XListListener {

    private TextView bankSelectButton;

    private RelativeLayout filterContainer;

    private FilterViewSingleOpenCardBank filterView;

    private View headerLine;

    /**
     * Footer shown while a further page loads; initViews adds it hidden and both result paths hide
     * it again.
     */
    View loadMoreFooter;
    View guideView;
    TextView guideTitle;
    MainQuickData guideData;

    /**
     * Holds only the last page received, not the whole list, so showEmptyOrError's empty test
     * looks at that page alone.
     */
    private List<OpenCardDetailData> cards;

    OpenCardExclusiveAdapter cardAdapter;

    private BankListRequest filterConditionRequest;

    ProgressDialog progressDialog;

    private QuickListDialog headerMenu;

    PopupWindow popupWindow;

    private AMapLocationClient locationClient;

    private CityDatabase cityDao;

    private PopDialog changeCityDialog;

    private TextView cityText;

    XListView listView;

    private View noDataView;

    private TextView noDataHint;

    private View netErrorView;

    /**
     * Not read or written anywhere in this class.
     */
    int listItemCount;

    int visibleEndCount;

    /**
     * Set to true by beginLoading once any card request has been made.
     */
    boolean hasLoadedList = false;

    /**
     * Marks a pull-to-refresh in flight so that onCardListLoaded replaces the adapter data instead
     * of appending; each result path clears it.
     */
    private boolean isRefreshing = false;

    /**
     * Total reported by the server in msg.arg1 of the card-list result.
     */
    int totalCount = 0;

    /**
     * Zero-based count used to build the one-based "pn" parameter; onRefresh resets it to 0 so the
     * next request is for page 1.
     */
    int pageNumber = 0;

    /**
     * Empty string means all banks; it is sent as "bankid" and turns the bank label red when
     * non-empty.
     */
    String bankId = "";

    List<MainQuickData> filterItems = new ArrayList<>();

    List<MainQuickData> themeItems = new ArrayList<>();

    List<MainQuickData> levelItems = new ArrayList<>();

    /**
     * Index into filterItems of the item whose target equals bankId, or -1 when none matched.
     */
    int selectedFilterIndex = -1;

    /**
     * Time of the last back press, used by onKeyUp for the two-second double-press exit.
     */
    private long lastBackPressTime = 0;

    /**
     * Shared by BankListRequest and ApplyCardParser, which get this handler to post their results
     * to.
     */
    Handler handler = new AppStoreBankHandler(this);

    /**
     * Registered in onCreate for the city-change action and unregistered in onDestroy.
     */
    private BroadcastReceiver cityChangeReceiver = new ChangeCityReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opencard_list);
        AVAnalytics.onEvent(this, "进入卡片选择页面");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ralbemex.BC_CHANGECITY");
        registerReceiver(cityChangeReceiver, intentFilter);
        // The database must be copied from assets before showCityChangeDialog looks up cities by
        // adcode.
        cityDao = new CityDatabase(this);
        cityDao.copyDatabaseFromAssets();
        // With no stored city code, a full default city (gd code, adcode, city code, name and
        // coordinates) is written so that every later request has a cityid.
        if (TextUtils.isEmpty(AppConfig.getInstance(this).getCityCode())) {
            AppConfig.getInstance(this).setCityGdcode("010");
            AppConfig.getInstance(this).setCityAdcode("110100");
            AppConfig.getInstance(this).setCityCode("100");
            AppConfig.getInstance(this).setCityName("北京");
            AppConfig.getInstance(this).setCityPosition("39.904989,116.405285");
        }
        // Created before any callback can arrive, so showEmptyOrError's cards.isEmpty() never
        // meets null.
        cards = new ArrayList<OpenCardDetailData>();
        // May be null when the intent has no extra; prepareFilterItems then resets it to ""
        // because no target matches.
        bankId = getIntent().getStringExtra("BANK_ID");
        loadCityConfig(AppConfig.getInstance(this).getCityCode());
        initViews();
        requestFilterConditions();
        initLocation();
    }

    /**
     * Requests a single high-accuracy fix; AppStoreLocationListener receives it, and onDestroy
     * stops and releases the client.
     */
    private void initLocation() {
        locationClient = new AMapLocationClient(this);
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setOnceLocation(true);
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(new AppStoreLocationListener(this));
        locationClient.startLocation();
    }

    /**
     * Fetches the apply-form field data with empty params; ApplyCardParser reports to the shared
     * handler.
     */
    private void loadSupplementData() {
        String fieldUrl = AppConfig.getInstance(this).getApplyCreditFieldUrl();
        HashMap<String, String> params = new HashMap<String, String>();
        ApplyCardParser parser = new ApplyCardParser(this, handler, fieldUrl, params);
        parser.start();
    }

    /**
     * Ignores msg and reloads the list from the serialized copy in AppConfig into the static
     * supplementData. The adapter is updated only when that list is non-empty.
     */
    void onSupplementDataLoaded(Message msg) {
        OpenCardExclusiveListActivity.supplementData = (ArrayList<ApplyOcStepTwoData>) Utility.deserializeList(this, AppConfig.getInstance(this).getSupplementSerializeData());
        if (Utility.isListNotEmpty(OpenCardExclusiveListActivity.supplementData)) {
            cardAdapter.setBankList(OpenCardExclusiveListActivity.supplementData);
        }
    }

    /**
     * Wires all clicks to onClick. The back button stays hidden yet wired, and the card-type help
     * dialog is filled once here from buildCardTypeItems.
     */
    public void initViews() {
        cityText = (TextView) findViewById(R.id.applycard_citylocation);
        cityText.setVisibility(View.VISIBLE);
        cityText.setOnClickListener(this);
        cityText.setText(AppConfig.getInstance(this).getCityName());
        View headerBackBtn = findViewById(R.id.header_back);
        headerBackBtn.setVisibility(View.GONE);
        headerBackBtn.setOnClickListener(this);
        ImageView headerRightImg = (ImageView) findViewById(R.id.header_right_img);
        headerRightImg.setImageResource(R.drawable.wh_grey);
        headerRightImg.setOnClickListener(this);
        headerRightImg.setVisibility(View.VISIBLE);
        headerLine = findViewById(R.id.header_line);
        listView = (XListView) findViewById(R.id.opencard_list);
        noDataView = findViewById(R.id.opencardlist_nodata);
        noDataHint = (TextView) noDataView.findViewById(R.id.nodata_hint);
        noDataHint.setText("没有查询到卡片信息");
        netErrorView = findViewById(R.id.opencardlist_neterror);
        bankSelectButton = (TextView) findViewById(R.id.select_bank_btn);
        guideView = findViewById(R.id.opencard_guid);
        guideView.setOnClickListener(this);
        guideTitle = (TextView) findViewById(R.id.guid_title);
        findViewById(R.id.upfavorable_nodata).setVisibility(View.GONE);
        cardAdapter = new OpenCardExclusiveAdapter(this);
        cardAdapter.setMode(1);
        listView.setAdapter(cardAdapter);
        listView.setXListViewListener(this);
        noDataView.setOnClickListener(this);
        netErrorView.setOnClickListener(this);
        listView.setOnItemClickListener(new AppStoreBankItemClickListener(this));
        listView.setOnScrollListener(new AppStoreBankScrollListener(this));
        loadMoreFooter = LayoutInflater.from(this).inflate(R.layout.loadmore_list_footer, null);
        listView.addFooterView(loadMoreFooter);
        // Kept hidden until a further page starts loading; both result handlers hide it again.
        loadMoreFooter.setVisibility(View.GONE);
        headerMenu = new QuickListDialog(this);
        headerMenu.setItems(buildCardTypeItems());
    }

    /**
     * Needs filterItems already filled, since prepareFilterItems builds the filter entries from
     * it. It must also run before bankTitleOf or the bank button are used, because both rely on
     * filterView or filterContainer.
     */
    final void showFilterView() {
        filterView = new FilterViewSingleOpenCardBank(this);
        prepareFilterItems();
        filterContainer = new RelativeLayout(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        filterContainer.addView(filterView, params);
        filterContainer.setBackgroundColor(getResources().getColor(R.color.half_transparent));
        filterContainer.setOnClickListener(new AppStoreDismissListener(this));
        // A matched index re-reads bankId from the item so the label shows that bank's title;
        // otherwise prepareFilterItems has already cleared bankId.
        if (selectedFilterIndex > -1) {
            bankId = filterItems.get(selectedFilterIndex).getTarget();
            setBankLabel(bankTitleOf(bankId));
            updateBankLabelStyle();
        }
        // Starting the refresh is what triggers onRefresh and the first card page request.
        listView.startRefresh();
        // Uses the static supplement list when another screen has already loaded it, and only
        // fetches it when that list is empty.
        if (Utility.isListNotEmpty(OpenCardExclusiveListActivity.supplementData)) {
            cardAdapter.setBankList(OpenCardExclusiveListActivity.supplementData);
        } else {
            loadSupplementData();
        }
    }

    /**
     * Returns the title of the filter entry whose key equals target, falling back to the all-banks
     * label. For example, target "" matches no bank key and yields that fallback.
     */
    public String bankTitleOf(String target) {
        String title = "全部银行";
        List<FilterItemData> items = filterView.getAdapter().getItems();
        for (FilterItemData item : items) {
            if (item.getKey().equals(target)) {
                title = item.getTitle();
                break;
            }
        }
        return title;
    }

    /**
     * Maps each MainQuickData to a FilterItemData (title, subtitle, target as key) and records the
     * index of the last item whose target equals bankId. selectedFilterIndex is not reset first,
     * so an index from an earlier call survives if nothing matches now.
     */
    public void prepareFilterItems() {
        ArrayList<FilterItemData> allItems = new ArrayList<FilterItemData>();
        if ((filterItems == null)) {
            return;
        }
        for (int i = 0; i < filterItems.size(); i++) {
            FilterItemData data = new FilterItemData();
            data.setTitle(filterItems.get(i).getTitle());
            data.setSubTitle(filterItems.get(i).getSubTitle());
            data.setKey(filterItems.get(i).getTarget());
            allItems.add(data);
            if (filterItems.get(i).getTarget().equals(bankId)) {
                selectedFilterIndex = i;
            }
        }
        filterView.setData(allItems);
        if (selectedFilterIndex > -1) {
            filterView.setSelected(selectedFilterIndex);
        } else {
            bankId = "";
        }
        filterView.setOnSingleFilterItemClick(new AppStoreBankFilterListener(this));
    }

    /**
     * Shows the list and hides both the no-data and net-error views before the request, so a retry
     * clears a previous error screen.
     */
    public void beginLoading() {
        hasLoadedList = true;
        listView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
        loadCardPage();
    }

    /**
     * Asks for page pageNumber+1 with 10 items per page; for example pageNumber 0 sends pn=1,
     * ps=10. The parameters travel as request headers, and ApplyCardStrengthCallback handles the
     * reply.
     */
    private void loadCardPage() {
        String cardPageUrl = AppConfig.getInstance(this).getApplyCreditCardsUrl();
        HashMap<String, String> parameters = CommonParams.buildCommonParams(this);
        parameters.put("data", buildCardQuery());
        parameters.put("pn", "" + (pageNumber + 1));
        parameters.put("ps", "" + 10);
        parameters.put("ltype", "0");
        new ApiRequest.Builder()
                .setUrl(cardPageUrl)
                .setHeaders(parameters)
                .enqueue(new ApplyCardStrengthCallback(this));
    }

    /**
     * Builds the JSON query from the stored step-1 answers by stripping the "oc_step1_" prefix
     * from each key, so "oc_step1_exibankid" becomes "exibankid", which is forced to "". A key
     * without the prefix gives indexOf -1, so its first 8 characters are dropped. icityid and
     * bankid are put last and override any same-named step-1 value.
     */
    private String buildCardQuery() {
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        HashMap<String, String> params = AppConfig.getInstance(this).getOpenCardStep1();
        params.put("oc_step1_exibankid", "");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            int start = key.indexOf("oc_step1_");
            int length = "oc_step1_".length();
            key = key.substring(start + length);
            json.put(key, entry.getValue());
        }
        json.put("icityid", AppConfig.getInstance(this).getCityCode());
        json.put("bankid", bankId);
        return json.toJSONString();
    }

    /**
     * Each call creates a new loading dialog and a new BankListRequest for the stored city; the
     * no-data and net-error views also use it as their retry.
     */
    private void requestFilterConditions() {
        String cityId = AppConfig.getInstance(this).getCityCode();
        progressDialog = Utility.createLoadingDialog(this);
        String url = AppConfig.getInstance(this).getFilterConditionUrl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cityid", cityId);
        filterConditionRequest = new BankListRequest(this, handler, url, params);
        filterConditionRequest.start();
    }

    /**
     * msg.obj carries the page's cards and msg.arg1 the total. The data is replaced during a
     * refresh or when pageNumber is 1, and appended otherwise. For example, after onRefresh
     * pageNumber is 0 and isRefreshing is true, so the page replaces the data. The empty screen is
     * reached only for an empty page while pageNumber is 1.
     */
    public void onCardListLoaded(Message msg) {
        listView.stopRefresh();
        loadMoreFooter.setVisibility(View.GONE);
        cards = (List<OpenCardDetailData>) msg.obj;
        totalCount = msg.arg1;
        if ((cards.size() > 0) || pageNumber != 1) {
            if ((pageNumber != 1) && (!isRefreshing)) {
                cardAdapter.appendData(cards);
            } else {
                cardAdapter.resetData(cards);
            }
            cardAdapter.notifyDataSetChanged();
            isRefreshing = false;
        } else {
            showEmptyOrError();
        }
    }

    /**
     * Changes views only when the last page was empty: no network shows the net-error view,
     * otherwise the no-data view. The refresh flag is cleared in either case.
     */
    final void showEmptyOrError() {
        listView.stopRefresh();
        loadMoreFooter.setVisibility(View.GONE);
        if (cards.isEmpty()) {
            listView.setVisibility(View.GONE);
            if (Utility.isNetworkAvailable(this)) {
                netErrorView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            } else {
                netErrorView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
            }
        }
        isRefreshing = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.header_back:
                finish();
                break;
            case R.id.select_bank_btn:
                // filterContainer is null until showFilterView has run.
                showPopup(filterContainer);
                updateBankLabelStyle();
                break;
            case R.id.opencard_guid://查看信用卡申请攻略
                Intent guid = new Intent();
                guid.setClass(this, WebActivity.class);
                // guideData must be set before this view can be clicked, otherwise getTitle
                // throws.
                guid.putExtra("WEBPAGE_TITLE", guideData.getTitle());
                guid.putExtra("WEBPAGE_URL", guideData.getTarget());
                startActivity(guid);
                break;
            case R.id.applycard_citylocation://改变所在城市
                Intent intent = new Intent();
                // The city picker is started as a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(AppStoreBankActivity.this, CityPickerActivity.class);
                startActivity(intent);
                break;
            case R.id.header_right_img:
                headerMenu.showDialog();
                break;
            case R.id.opencardlist_neterror:
            case R.id.opencardlist_nodata:
                // Both retry screens reload the filter conditions rather than the card page.
                requestFilterConditions();
                break;
        }
    }

    /**
     * Toggles the single shared popup: shows it below the header line when hidden, swaps content
     * and reshows it when another view is showing, and dismisses it when the same view is showing
     * again.
     */
    private void showPopup(View popview) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
            popupWindow.setOnDismissListener(new AppStorePopupDismissListener(this));
        }
        if (!popupWindow.isShowing()) {
            if (popupWindow.getContentView() != popview) {
                popupWindow.setContentView(popview);
            }
            popupWindow.showAsDropDown(headerLine, 0, 0);
        } else {
            if (popupWindow.getContentView() != popview) {
                popupWindow.dismiss();
                popupWindow.setContentView(popview);
                popupWindow.showAsDropDown(headerLine, 0, 0);
            } else {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * Setting the text also refreshes colour and arrow, so callers don't need to restyle
     * afterwards.
     */
    public void setBankLabel(String bankTitle) {
        bankSelectButton.setText(bankTitle);
        updateBankLabelStyle();

    }

    /**
     * Returns true only when it actually dismissed a showing popup; nothing is done while the
     * activity is finishing.
     */
    public boolean hidePopup() {
        if ((popupWindow != null) && popupWindow.isShowing() && !isFinishing()) {
            popupWindow.dismiss();
            return true;
        } else {
            return false;
        }
    }

    /**
     * The label is red when a bank is chosen or the filter popup is open. The arrow points up only
     * while filterContainer is the showing popup content, so this runs again after show and
     * dismiss.
     */
    public void updateBankLabelStyle() {
        if ((bankId != null) && !TextUtils.isEmpty(bankId)) {
            bankSelectButton.setTextColor(getResources().getColor(R.color.credit_red));
        } else {
            bankSelectButton.setTextColor(getResources().getColor(R.color.opencard_header_title_text_color));
        }
        if ((popupWindow != null) && (popupWindow.getContentView() == filterContainer) && popupWindow.isShowing()) {
            bankSelectButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.drawable.menubar_up), null);
            bankSelectButton.setTextColor(getResources().getColor(R.color.credit_red));
        } else {
            bankSelectButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.menubar_down), null);
        }
    }

    /**
     * Five fixed help entries, in display order, for the card-type dialog opened from the header's
     * right icon.
     */
    private List<MainQuickData> buildCardTypeItems() {
        List<MainQuickData> cardTypeItems = new ArrayList<MainQuickData>();
        MainQuickData standard = new MainQuickData();
        standard.setTitle("标准卡：");
        standard.setSubTitle("能够满足大多数人需求，通过率高、批卡快、年费低，免年费条件更低特点");
        MainQuickData coBrand = new MainQuickData();
        coBrand.setTitle("联名卡：");
        coBrand.setSubTitle("通常是银行和企业联合发行。功能和一般信用卡一样，不同是比一般信用卡多了企业所赋予的额外功能。像广发携程信用卡、中信淘宝联名信用卡");
        MainQuickData goldAndStandard = new MainQuickData();
        goldAndStandard.setTitle("白金卡、金卡、普通卡：");
        goldAndStandard.setSubTitle("主要是在申请资格上有限制，信用额度、年费、会员权益上有差别(部分银行差别不大)。金卡一般可享较多会员权益。白金卡比金卡更为高端，通常针对经常出国旅游的高端人士推出：全球机场贵宾室礼遇、高额交通保险、全球紧急支援服务（GCAS）、24小时全球专属白金专线服务、免费使用机场贵宾室、高尔夫球会员卡优惠等服务功能。");
        MainQuickData brand = new MainQuickData();
        brand.setTitle("VISA，MasterCard，美国运通，JCB：");
        brand.setSubTitle("是信用卡品牌（组织），VISA卡，MasterCard只是品牌不同，使用范围一样。JCB卡是日本发行的品牌，主要以高级消费场所为主，对象多为商务旅游人士");
        MainQuickData currency = new MainQuickData();
        currency.setTitle("单双币卡：");
        currency.setSubTitle("中国用的信用卡，必须有银联（UnionPay）标志，如果只有银联标志的信用卡，只是人民币信用卡，除了不能用外币，功能上没有区别。双币信用卡上除了有银联的标志，还有VISA，或者MasterCard或者美国运通（AmericanExpress），JCB的标志。");

        cardTypeItems.add(standard);
        cardTypeItems.add(coBrand);
        cardTypeItems.add(goldAndStandard);
        cardTypeItems.add(brand);
        cardTypeItems.add(currency);
        return cardTypeItems;
    }


    /**
     * Resetting pageNumber to 0 and flagging the refresh makes the next result request page 1 and
     * replace the list.
     */
    @Override
    public void onRefresh() {
        isRefreshing = true;
        pageNumber = 0;
        beginLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("bankId", "bankId==");
        // Only request 101 with result data is handled; the returned "bankId" extra becomes the
        // filter and the label title is looked up from filterView.
        if (requestCode == 101 && data != null) {
            Log.i("bankId", requestCode + "==" + resultCode);
            bankId = data.getStringExtra("bankId");
            setBankLabel(bankTitleOf(bankId));
            updateBankLabelStyle();

        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Two back presses within 2000 ms exit. For example, a press at t=0 shows the toast, a
        // press at t=1500 exits, but a press at t=2500 only shows the toast again and restarts the
        // window.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                lastBackPressTime = System.currentTimeMillis();
                showToast(getString(R.string.double_back_exit_toast));
            } else {
                exitApp();
            }
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the receiver and location client acquired in onCreate and initLocation.
        super.onDestroy();
        if (cityChangeReceiver != null) {
            unregisterReceiver(cityChangeReceiver);
        }
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
    }

    /**
     * Prompts only when the GPS adcode maps to a city in the local database. The dialog is built
     * once and then reused, so its confirm listener keeps the gpsCity and adCode of the first
     * call.
     */
    final void showCityChangeDialog(String adCode) {
        String cityNameGps = AppConfig.getInstance(this).getCityNameGps();
        City gpsCity = cityDao.getCityByAdCode(adCode);
        if (gpsCity != null) {
            PopDialog.PopDialogBuilder builder = new PopDialog.PopDialogBuilder(this);
            builder.setTitle("提示");
            builder.setMessage("检测到您当前定位城市为" + cityNameGps + ",是否切换?");
            builder.setConfirmButton("切换", new CityChangeClickListener(this, gpsCity, adCode));
            builder.setCancelButton("取消", new AppStoreBankDialogListener(this));
            if (changeCityDialog == null) {
                changeCityDialog = builder.create();
                changeCityDialog.setCanceledOnTouchOutside(true);
            }
            if (!changeCityDialog.isShowing()) {
                changeCityDialog.show();
            }
        }
    }

    /**
     * Starts a list refresh, which reloads cards, and shows the city name now stored in AppConfig.
     */
    final void refreshCityText() {
        listView.startRefresh();
        cityText.setText(AppConfig.getInstance(this).getCityName());
    }

    /**
     * Requests the card index for the given city id; AppStoreBankCallback handles the response.
     */
    private void loadCityConfig(String cityId) {
        String url = AppConfig.getInstance(this).getCardIndexUrl();
        HashMap<String, String> parameters = CommonParams.buildCommonParams(this);
        parameters.put("cityid", cityId);
        new ApiRequest.Builder()
                .setUrl(url)
                .setHeaders(parameters)
                .enqueue(new AppStoreBankCallback(this));
    }

    /**
     * Walks the XML events, looking only at start tags. A Resp tag whose code is present and not
     * "1" posts its desc to the handler with what 1048576 and stops parsing. An allnormal tag sets
     * the static FragmentApplyCard.allNormal to true unless its open attribute is "1".
     */
    void parseResponse(XmlHelperData xmlData) {
        XmlPullParser parser = xmlData.getParser();
        try {
            int eventType = parser.getEventType();
            while (XmlPullParser.END_DOCUMENT != eventType) {
                String tag = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (tag.equals("Resp")) {
                            String respCode = parser.getAttributeValue(null, "code");
                            String respDesc = parser.getAttributeValue(null, "desc");
                            if (!(TextUtils.isEmpty(respCode) || "1".equals(respCode))) {
                                Message msg = Message.obtain();
                                msg.what = 1048576;
                                msg.obj = respDesc;
                                handler.sendMessage(msg);
                                return;
                            }
                        } else if ("allnormal".equals(tag)) {
                            FragmentApplyCard.allNormal = !"1".equals(parser.getAttributeValue(null, "open"));
                        }
                        break;
                }
                // A parse error on next() is logged and parsing stops.
                try {
                    eventType = parser.next();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
        } catch (XmlPullParserException e1) {
            // Only getEventType can reach this outer catch; errors from next() return early inside
            // the loop.
            e1.printStackTrace();
        }
    }
}
