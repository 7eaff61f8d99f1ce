/*
 * Shows a paged list of credit cards to apply for, filtered by bank and an optional theme. Startup
 * reads bankId and themeId from the intent, builds the views, then requests the bank filter list
 * for the current city, with results arriving through the shared handler. setupBankFilter then
 * builds the bank popup, resolves the preselected bank and starts a list refresh. Each page
 * request posts the stored step-one answers, city, bank and theme as JSON, and onCardsLoaded
 * either replaces or appends adapter rows. bankId, pageNumber and refreshing are shared across
 * these steps, so a bank change must set bankId before the next refresh.
 */
package com.ralbemex.credit;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import com.ralbemex.filter.FilterViewSingleOpenCardBank;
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

public class OpenCardListActivity extends BaseActivity implements View.OnClickListener, XListView.XListListener {

	/**
	 * Created lazily by togglePopup, so it stays null until the bank button is first tapped;
	 * dismissPopupIfShowing and updateBankTextStyle check for that.
	 */
	PopupWindow bankPopup;
	private FilterViewSingleOpenCardBank filterView;
    private View headerLine;
	XListView listView;
	OpenCardExclusiveAdapter listAdapter;
	View loadMoreFooter;
	private View noDataView;
    private TextView noDataHint;
	private View netErrorView;
	/**
	 * Holds only the page most recently returned, not every loaded row; the adapter keeps the
	 * accumulated rows.
	 */
	private List<OpenCardDetailData> cardList;

	ProgressDialog progressDialog;
	/**
	 * Set to true by showListAndLoad before each page request.
	 */
	boolean loading = false;
	/**
	 * Set by onRefresh so that the next result replaces the adapter rows instead of appending;
	 * cleared after a non-empty result or by showEmptyOrError.
	 */
	private boolean refreshing = false;
	int totalPages = 0;
	/**
	 * Last page number loaded; requestCardPage asks for pageNumber + 1, and onCardsLoaded treats a
	 * value of 1 as the first page.
	 */
	int pageNumber = 0;
	int totalItemCount;
	int visibleEnd;
	private ArrayList<View> viewList = new ArrayList<View>();
	private TextView selectBankButton;
	private RelativeLayout popupContainer;
	private QuickListDialog rightMenu;
	
	/**
	 * An empty value means all banks; fillFilterData resets it to "" when it matches no entry of
	 * bankList.
	 */
	String bankId = "";
	private String themeId = "";
	private String selectedTag = "";
	/**
	 * 全部银行列表
	 */
	List<MainQuickData> bankList = new ArrayList<MainQuickData>();
    List<MainQuickData> cardTypeList = new ArrayList<MainQuickData>();
    List<MainQuickData> featureList = new ArrayList<MainQuickData>();
	/**
	 * Position in bankList of the entry whose target equals bankId, or -1 when none has matched.
	 */
	int selectedBankIndex = -1;
	private BankListRequest filterConditionRequest;
	View guideView;
	TextView guideTitle;
	int defaultIndex = -1;
	MainQuickData guideItem;

	/**
	 * Receives the results of BankListRequest and ApplyCardParser, which are both started with
	 * this handler.
	 */
	Handler handler = new OpenCardListHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_opencard_list);

		AVAnalytics.onEvent(this, "进入卡片选择页面");

		cardList = new ArrayList<OpenCardDetailData>();
		
		bankId = getIntent().getStringExtra("bankId");
		themeId = getIntent().getStringExtra("themeId");

		initViews();
		requestInitialData();
	}

    /**
     * Sends an empty parameter map; the parsed result is delivered through the handler, not
     * returned here.
     */
    private void requestExclusiveCards() {
        String url = AppConfig.getInstance(this).getApplyCreditFieldUrl();
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        ApplyCardParser loader = new ApplyCardParser(this, handler, url, paramsMap);
        loader.start();
    }

    /**
     * Reads the supplement list back from AppConfig into the static field of
     * OpenCardExclusiveListActivity, so a later setupBankFilter can reuse it without another
     * request; msg itself is not read.
     */
    void onExclusiveCardsLoaded(Message msg) {
        OpenCardExclusiveListActivity.supplementData = (ArrayList<ApplyOcStepTwoData>) Utility.deserializeList(this, AppConfig.getInstance(this).getSupplementSerializeData());
        if(Utility.isListNotEmpty(OpenCardExclusiveListActivity.supplementData)) {
            listAdapter.setBankList(OpenCardExclusiveListActivity.supplementData);
        }
    }

	public void initViews(){
		findViewById(R.id.header_back).setOnClickListener(this);
		ImageView rightButton = (ImageView) findViewById(R.id.header_right_img);
		rightButton.setImageResource(R.drawable.wh_grey);
		rightButton.setOnClickListener(this);
		rightButton.setVisibility(View.VISIBLE);
        headerLine = findViewById(R.id.header_line);

		listView = (XListView) findViewById(R.id.opencard_list);
		noDataView = findViewById(R.id.opencardlist_nodata);
        noDataHint = (TextView) noDataView.findViewById(R.id.nodata_hint);
        noDataHint.setText("没有查询到卡片信息");
		netErrorView = findViewById(R.id.opencardlist_neterror);
		
		selectBankButton = (TextView)findViewById(R.id.select_bank_btn);
		selectBankButton.setOnClickListener(this);

		guideView = findViewById(R.id.opencard_guid);
		guideView.setOnClickListener(this);
		guideTitle = (TextView)findViewById(R.id.guid_title);
		
		View upFavorableView = findViewById(R.id.upfavorable_nodata);
		upFavorableView.setVisibility(View.GONE);
		
		listAdapter = new OpenCardExclusiveAdapter(this);
		listAdapter.setMode(1);
		listView.setAdapter(listAdapter);
		listView.setXListViewListener(this);
		
		noDataView.setOnClickListener(this);
		netErrorView.setOnClickListener(this);
		listView.setOnItemClickListener(new OpenCardListItemClickListener(this));
		listView.setOnScrollListener(new OpenCardListScrollListener(this));

		// The footer is hidden at first, and both onCardsLoaded and showEmptyOrError hide it again
		// after each result.
		loadMoreFooter = LayoutInflater.from(this).inflate(R.layout.loadmore_list_footer, null);
		listView.addFooterView(loadMoreFooter);
		loadMoreFooter.setVisibility(View.GONE);
		rightMenu = new QuickListDialog(this);
		rightMenu.setItems(buildDefaultCardTypes());
	}

	/**
	 * Needs bankList to be filled first, because fillFilterData builds the filter items from it
	 * and resolves selectedBankIndex. The filter is wrapped in a full-screen, half-transparent
	 * container with its own click listener, and this container becomes the popup content.
	 */
	final void setupBankFilter() {
        filterView = new FilterViewSingleOpenCardBank(this);
		fillFilterData();
		popupContainer = new RelativeLayout(this);
		RelativeLayout.LayoutParams popupParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupContainer.addView(filterView, popupParams);
		popupContainer.setBackgroundColor(getResources().getColor(R.color.half_transparent));
		popupContainer.setOnClickListener(new OpenCardListCloseClickListener(this));
		// For example, if the intent's bankId matches bankList entry 2, that entry's target is
		// copied back to bankId and its title is shown on the bank button.
		if(selectedBankIndex > -1) {
			bankId = bankList.get(selectedBankIndex).getTarget();
            setBankText(getBankTitle(bankId));
            updateBankTextStyle();
		}
		listView.startRefresh();
        // The cached supplement list is reused when present; otherwise it is fetched, and
        // onExclusiveCardsLoaded fills it later.
        if(Utility.isListNotEmpty(OpenCardExclusiveListActivity.supplementData)) {
            listAdapter.setBankList(OpenCardExclusiveListActivity.supplementData);
        }
        else {
            requestExclusiveCards();
        }

	}

	/**
	 * Scans the filter items for a key equal to bankId and returns that item's title. It falls
	 * back to "全部银行" when nothing matches, and it needs filterView to have been created by
	 * setupBankFilter.
	 */
	public String getBankTitle(String bankId) {
		String bankTitle = "全部银行";
		List<FilterItemData> list = filterView.getAdapter().getItems();
		for(FilterItemData itemData:list) {
			if(itemData.getKey().equals(bankId)) {
				bankTitle = itemData.getTitle();
				break;
			}
		}
		return bankTitle;
	}

	/**
	 * Converts each bank into a filter item with title, subtitle and target as key, and records
	 * the index of the bank matching bankId. When no bank matches, bankId is cleared so requests
	 * cover all banks.
	 */
	public void fillFilterData() {
		ArrayList<FilterItemData> dataList = new ArrayList<FilterItemData>();
		if(bankList!=null) {
			for(int i=0; i<bankList.size(); i++) {
				FilterItemData fItem = new FilterItemData();
				fItem.setTitle(bankList.get(i).getTitle());
                fItem.setSubTitle(bankList.get(i).getSubTitle());
				fItem.setKey(bankList.get(i).getTarget());
				dataList.add(fItem);
				if(bankList.get(i).getTarget().equals(bankId)){
					selectedBankIndex = i;
				}
			}
			filterView.setData(dataList);
			if(selectedBankIndex > -1) {
				filterView.setSelected(selectedBankIndex);
			}
			else {
				bankId = "";
			}
			filterView.setOnSingleFilterItemClick(new OpenCardListFilterListener(this));
		}
	}
	
	/**
	 * Shows the list and hides both placeholder views before requesting the next page.
	 */
	public void showListAndLoad(){
		loading = true;
		listView.setVisibility(View.VISIBLE);
		noDataView.setVisibility(View.GONE);
		netErrorView.setVisibility(View.GONE);
		requestCardPage();
	}
	
	private void requestCardPage(){
		String url = AppConfig.getInstance(this).getApplyCreditCardsUrl();
		Map<String, String> params = CommonParams.buildCommonParams(OpenCardListActivity.this);
		params.put("data", buildRequestParams());
		// The addition runs before the string concatenation, so with pageNumber 0 the request
		// sends "1" and with pageNumber 1 it sends "2".
		params.put("pn", pageNumber+1+"");
		params.put("ps", "10");
		params.put("ltype", "0");
		new ApiRequest.Builder()
				.setUrl(url)
				.setHeaders(params)
				.enqueue(new OpenCardListPageCallback(this));
	}

	/**
	 * Strips the "oc_step1_" prefix from every stored step-one key, so "oc_step1_exibankid" is
	 * sent as "exibankid". City, bank and optional theme are then added, and the result is
	 * serialized to one JSON string.
	 */
	private String buildRequestParams() {
		JSONObject requestParmas = new JSONObject();
		HashMap<String, String> masterMap = AppConfig.getInstance(this).getOpenCardStep1();
		// Puts an empty value for this key into the map before the loop, so the JSON always
		// carries "exibankid" as an empty string.
		masterMap.put("oc_step1_exibankid", "");
		for(Map.Entry<String, String> entry:masterMap.entrySet()) {
			requestParmas.put(entry.getKey().substring(entry.getKey().indexOf("oc_step1_") + "oc_step1_".length()), entry.getValue());
		}
		requestParmas.put("icityid", AppConfig.getInstance(this).getCityCode());
		requestParmas.put("bankid", bankId);
		if(!TextUtils.isEmpty(themeId)) {
			// The same prefix stripping gives the key "theme"; it is sent only when the intent
			// supplied a non-empty themeId.
			requestParmas.put("oc_step1_theme".substring("oc_step1_theme".indexOf("oc_step1_") + "oc_step1_".length()), themeId);
		}
		return requestParmas.toJSONString();
	}

	/**
	 * Creates a new loading dialog and starts the city-scoped bank list request. The empty and
	 * network-error views call this again when tapped, to retry.
	 */
	private void requestInitialData() {
		String mCityId = AppConfig.getInstance(this).getCityCode();
		progressDialog = Utility.createLoadingDialog(this);
		String mFilterConditionUrl = AppConfig.getInstance(this).getFilterConditionUrl();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("cityid", mCityId);
		filterConditionRequest = new BankListRequest(this, handler, mFilterConditionUrl, params);
		filterConditionRequest.start();
	}

	/**
	 * The handler's Message carries the page list in obj and the total page count in arg1.
	 */
	public void onCardsLoaded(Message msg){
		listView.stopRefresh();
		loadMoreFooter.setVisibility(View.GONE);
		this.cardList = (List<OpenCardDetailData>) msg.obj;
		totalPages = msg.arg1;
		// An empty first page falls through to the placeholder views; an empty later page is
		// passed to appendData and adds no rows.
		if(cardList.size() <= 0 && pageNumber == 1) {
			showEmptyOrError();
		}
		else {
			// A refresh or the first page replaces the rows, and later pages append, so scrolling
			// extends the list while pull-to-refresh restarts it.
			if(pageNumber == 1 || refreshing) {
				listAdapter.resetData(cardList);
			}
			else {
				listAdapter.appendData(cardList);
			}
			listAdapter.notifyDataSetChanged();
			refreshing = false;
		}
	}
	
	/**
	 * Hides the list only when the last received page is empty. It shows the no-data view when the
	 * network is available and the network-error view when it is not.
	 */
	final void showEmptyOrError() {
		listView.stopRefresh();
		loadMoreFooter.setVisibility(View.GONE);
		if(cardList.isEmpty()){
			listView.setVisibility(View.GONE);
			if(Utility.isNetworkAvailable(this)) {
				netErrorView.setVisibility(View.GONE);
				noDataView.setVisibility(View.VISIBLE);
			}
			else {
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
		switch(v.getId()){
		case R.id.header_back:
			finish();
			break;
		case R.id.select_bank_btn:
            togglePopup(popupContainer);
			updateBankTextStyle();
			break;
		case R.id.opencard_guid:
			Intent i = new Intent();
			i.setClass(this, WebActivity.class);
			i.putExtra("WEBPAGE_TITLE", guideItem.getTitle());
			i.putExtra("WEBPAGE_URL", guideItem.getTarget());
			startActivity(i);
			break;
		case R.id.header_right_img:
			rightMenu.showDialog();
			break;
		case R.id.opencardlist_nodata:
		case R.id.opencardlist_neterror:
			requestInitialData();
			break;
		default:
			break;
		}
	}

	/**
	 * With no popup showing, it shows popupView under the header line. If a different view is
	 * showing, it swaps content and shows it again. If the same view is showing, it dismisses it,
	 * so repeated taps toggle the popup.
	 */
	private void togglePopup(View popupView) {
		if(bankPopup == null) {
			bankPopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
			bankPopup.setOnDismissListener(new OpenCardListDismissListener(this));
		}
		if(!bankPopup.isShowing()) {
			if(bankPopup.getContentView() != popupView) {
				bankPopup.setContentView(popupView);
			}
			bankPopup.showAsDropDown(headerLine, 0, 0);
		}
		else if(bankPopup.getContentView() != popupView) {
			bankPopup.dismiss();
			bankPopup.setContentView(popupView);
			bankPopup.showAsDropDown(headerLine, 0, 0);
		}
		else {
			bankPopup.dismiss();
		}
	}

    public void setBankText(String title) {
        selectBankButton.setText(title);
        updateBankTextStyle();
    }

    /**
     * Returns true only when an open popup was actually dismissed; nothing is done while the
     * activity is finishing.
     */
    public boolean dismissPopupIfShowing() {
        boolean dismissed = false;
        if(bankPopup!=null && bankPopup.isShowing() && !isFinishing()) {
            bankPopup.dismiss();
            dismissed = true;
        }
        return dismissed;
    }

    /**
     * The label is red when a specific bank is selected and the default title color for all banks.
     * The arrow points up only while the bank filter popup is open, and the label is then also
     * red.
     */
    public void updateBankTextStyle(){
        if(bankId != null && !TextUtils.isEmpty(bankId)) {
			selectBankButton.setTextColor(getResources().getColor(R.color.credit_red));
		}
		else {
			selectBankButton.setTextColor(getResources().getColor(R.color.opencard_header_title_text_color));
		}
        if(bankPopup!=null && bankPopup.getContentView()==popupContainer && bankPopup.isShowing()){//当filter显示的时候
            selectBankButton.setCompoundDrawablesWithIntrinsicBounds(null, null, this.getResources()
                    .getDrawable(R.drawable.menubar_up), null);
            selectBankButton.setTextColor(getResources().getColor(R.color.credit_red));
        }
        else{
            selectBankButton.setCompoundDrawablesWithIntrinsicBounds(null, null, this.getResources()
                    .getDrawable(R.drawable.menubar_down), null);
        }
    }

    /**
     * Supplies the five fixed card-type explanations for the help dialog opened from the header's
     * right icon.
     */
    private List<MainQuickData> buildDefaultCardTypes() {
        List<MainQuickData> dataList = new ArrayList<MainQuickData>();
        MainQuickData itemData1 = new MainQuickData();
        itemData1.setTitle("标准卡：");
        itemData1.setSubTitle("能够满足大多数人需求，通过率高、批卡快、年费低，免年费条件更低特点");
        MainQuickData itemData2 = new MainQuickData();
        itemData2.setTitle("联名卡：");
        itemData2.setSubTitle("通常是银行和企业联合发行。功能和一般信用卡一样，不同是比一般信用卡多了企业所赋予的额外功能。像广发携程信用卡、中信淘宝联名信用卡");
        MainQuickData itemData3 = new MainQuickData();
        itemData3.setTitle("白金卡、金卡、普通卡：");
        itemData3.setSubTitle("主要是在申请资格上有限制，信用额度、年费、会员权益上有差别(部分银行差别不大)。金卡一般可享较多会员权益。白金卡比金卡更为高端，通常针对经常出国旅游的高端人士推出：全球机场贵宾室礼遇、高额交通保险、全球紧急支援服务（GCAS）、24小时全球专属白金专线服务、免费使用机场贵宾室、高尔夫球会员卡优惠等服务功能。");
        MainQuickData itemData4 = new MainQuickData();
        itemData4.setTitle("VISA，MasterCard，美国运通，JCB：");
        itemData4.setSubTitle("是信用卡品牌（组织），VISA卡，MasterCard只是品牌不同，使用范围一样。JCB卡是日本发行的品牌，主要以高级消费场所为主，对象多为商务旅游人士");
        MainQuickData itemData5 = new MainQuickData();
        itemData5.setTitle("单双币卡：");
        itemData5.setSubTitle("中国用的信用卡，必须有银联（UnionPay）标志，如果只有银联标志的信用卡，只是人民币信用卡，除了不能用外币，功能上没有区别。双币信用卡上除了有银联的标志，还有VISA，或者MasterCard或者美国运通（AmericanExpress），JCB的标志。");
        dataList.add(itemData1);
        dataList.add(itemData2);
        dataList.add(itemData3);
        dataList.add(itemData4);
        dataList.add(itemData5);
        return dataList;
    }


	/**
	 * Resetting pageNumber to 0 makes the next request ask for page 1, and the refreshing flag
	 * makes onCardsLoaded replace the rows.
	 */
	@Override
	public void onRefresh() {
		refreshing = true;
		pageNumber = 0;
		showListAndLoad();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("bankId", "bankId==");
		// Only results for request code 101 that carry data change the bank. This updates bankId
		// and the button label but does not reload the list itself.
		if(requestCode == 101 && data != null) {
			Log.i("bankId", requestCode+"=="+resultCode);
			bankId = data.getStringExtra("bankId");
            setBankText(getBankTitle(bankId));
            updateBankTextStyle();
		}
	}
}
