/*
 * Shows a paged list of articles with an optional header article, a bank filter and two sort
 * orders, and lets the user toggle good and collect on the header article. A refresh resets the
 * page state and enqueues a list request built from bankId, sortOrder and pageIndex.
 * handleArticleList then fills or extends the adapter and keeps the articles list in step with it.
 * Good and collect toggles go out on an IndexedXmlRequest thread that reports to the handler, with
 * at most one in flight at a time. ArticleEventData posted on EventBus updates the counts in both
 * the list and the header between onCreate and onDestroy.
 */
package com.ralbemex.credit;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.adapter.WeChatArticleAdapter;
import com.ralbemex.data.ArticleData;
import com.ralbemex.data.ArticleEventData;
import com.ralbemex.data.FilterItemData;
import com.ralbemex.data.RalbemexMap;
import com.ralbemex.data.MainQuickData;
import com.ralbemex.filter.FilterTabView;
import com.ralbemex.filter.FilterViewMulti;
import com.ralbemex.filter.FilterViewSingleOpenCard;
import com.ralbemex.net.IndexedXmlRequest;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.ui.XListView;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class WeChatArticleListActivity extends BaseActivity implements
		View.OnClickListener, XListView.XListListener {

	/**
	 * Entry 0 is the "all banks" choice and gets key "". The other names must be known to
	 * RalbemexMap, because their keys are looked up by name.
	 */
	public final static String[] bankNames = { "银行", "招商银行", "建设银行", "工商银行",
			"中国银行", "农业银行", "浦发银行", "兴业银行", "中信银行", "民生银行", "广发银行",
			"交通银行", "华夏银行", "上海银行", "光大银行", "北京银行", "平安银行", "包商银行",
			"花旗银行", "重庆银行", "渣打银行", "广州银行", "天津银行", "邮政储蓄" };

	/**
	 * Paired by index with sortValues; the value is what requestArticles sends as the order
	 * parameter.
	 */
	public final static String[] sortNames = { "最新爆料", "人气爆料" };
	public final static String[] sortValues = { "1", "2" };

	private TextView popularFirstView;
	private TextView timeFirstView;
	private TextView headerBankNameView;
	private View noDataView;
	private TextView noDataHintView;
	private View netErrorView;
	private TextView headerTitleView;
	private TextView headerGoodNumView;
	private TextView headerCollectNumView;
	private ImageView headerImageView;
	
	int firstVisibleItem, visibleItemCount;
	private TextView headerRightView;
	
	FilterTabView filterTab;
	private FilterViewMulti multiFilter;
	private FilterViewSingleOpenCard openCardFilter;

	XListView articleListView;
	View footerView;
	WeChatArticleAdapter adapter;

	List<ArticleData> articles;

	private DisplayImageOptions displayOptions;
	/**
	 * Set by onRefresh so that the next list result replaces the rows instead of appending, even
	 * when pageIndex is not 1. It is cleared after each result or empty state.
	 */
	private boolean replaceOnLoad = false;
	int totalCount = 0;
	/**
	 * The page number sent is pageIndex + 1. handleArticleList treats pageIndex 1 as the first
	 * page, and only then takes the header or shows the empty state.
	 */
	int pageIndex = 0;
	private int parentIndex = 0;
	/**
	 * Row selected in the all-banks child list. initBankFilter sets it to the bankNames entry
	 * whose id equals bankId; if none matches it stays 0.
	 */
	private int childIndex = 0;

	ProgressDialog progressDialog;

	private ArrayList<View> menuViews = new ArrayList<View>();
	ArticleData headerArticle;
	private View headerView;
	/**
	 * Thread of the latest good or collect request; sendAction refuses to start another while this
	 * one is alive.
	 */
	private IndexedXmlRequest requestThread;

	String msgId;
	String bankId = "";
	String sortOrder = "";

	List<MainQuickData> quickDataList = new ArrayList<MainQuickData>();

	int pendingIndex = -1;
	boolean loadPending = false;

	/**
	 * Index into sortNames whose value matches sortOrder, or -1 when none matches.
	 */
	int sortIndex = -1;// 最新爆料 人气爆料
	/**
	 * These fields, together with msgId, describe the most recent good or collect request, and
	 * sendAction overwrites them each time.
	 */
	int activeFlag = -1;
	int actionType = -1;
	int actionPosition = -1;
	String actionText = "";

	/**
	 * Passed to each IndexedXmlRequest started by sendAction.
	 */
	Handler handler = new WeChatArticleHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wechat_article_list);
		// Registered here and unregistered in onDestroy, so events arrive for the activity's whole
		// life, including while it is stopped.
		EventBus.getDefault().register(this);

		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.poi_default_logo)
				.showImageOnFail(R.drawable.poi_default_logo)
				.showImageForEmptyUri(R.drawable.poi_default_logo).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		articles = new ArrayList<ArticleData>();
		
		bankId = getIntent().getStringExtra("bankId");
		String orderFromIntent = getIntent().getStringExtra("themeId");
		// A missing themeId extra falls back to "1", the first entry of sortValues.
		sortOrder = orderFromIntent == null ? "1" : orderFromIntent;

		// initViews must run first, because initFilters uses filterTab and articleListView, which
		// initViews looks up.
		initViews();
		initFilters();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Both checks below run, so an event is applied to the list row at its position and also to
	 * the header article when the ids match.
	 */
	public void onEventMainThread(ArticleEventData articleEventData) {
		ArticleEventData event = articleEventData.clone();
		// for source 102 the position is looked up by article id
		if (event.getSource() == 102) {
			event.setPos(indexOfArticle(event.getArticleId()));
		}

		// A position of -1 means there is no list row to change; indexOfArticle returns -1 when
		// the id is not loaded.
		if (event.getPos() > -1 && Utility.isListNotEmpty(articles)) {
			ArticleData article = articles.get(event.getPos());
			applyEvent(event, article);
			adapter.replaceData(articles);
		}

		// The header is matched by id, whatever the event's position, and is then redrawn by
		// bindHeader.
		if (headerArticle != null && event.getArticleId().equals(headerArticle.getId())) {
			applyEvent(event, headerArticle);
			bindHeader(headerArticle);
		}
	}

	/**
	 * A null Boolean in the event means that flag did not change. True adds one to the count and
	 * false subtracts one, so a collect count of 5 with havecollect false becomes 4.
	 */
	private void applyEvent(ArticleEventData articleEventData,
			ArticleData itemData) {
		if (articleEventData.isHavecollect() != null) {
			itemData.setHaveCollected(articleEventData.isHavecollect());
			if (articleEventData.isHavecollect()) {
				itemData.setCollectNum(itemData.getCollectNum() + 1);
			} else {
				itemData.setCollectNum(itemData.getCollectNum() - 1);
			}
			
			// Any collect change also resets the top-right icon, choosing the variant by
			// isWxArticleNewFavor just as initViews does.
			if (AppConfig.getInstance(this).isWxArticleNewFavor()) {
				headerRightView.setCompoundDrawablesWithIntrinsicBounds(null,
						getResources().getDrawable(R.drawable.sc_grey_kong_new),
						null, null);
			} else {
				headerRightView.setCompoundDrawablesWithIntrinsicBounds(null,
						getResources().getDrawable(R.drawable.sc_grey_kong_big),
						null, null);
			}
		}
		if (articleEventData.isHavegood() != null) {
			itemData.setHaveGooded(articleEventData.isHavegood());
			if (articleEventData.isHavegood()) {
				itemData.setGoodNum(itemData.getGoodNum() + 1);
			} else {
				itemData.setGoodNum(itemData.getGoodNum() - 1);
			}
		}
	}

	/**
	 * Linear search that returns the first row whose id equals articleId, or -1 when the list is
	 * empty or nothing matches.
	 */
	private int indexOfArticle(String articleId) {
		if (Utility.isListNotEmpty(articles)) {
			for (int i = 0; i < articles.size(); i++) {
				if (articleId.equals(articles.get(i).getId())) {
					return i;
				}
			}
		}
		return -1;
	}

	public void initViews() {
		findViewById(R.id.header_back).setOnClickListener(this);
			headerRightView = (TextView) findViewById(R.id.header_right);
			headerRightView.setVisibility(View.VISIBLE);
			headerRightView.setOnClickListener(this);
			if (AppConfig.getInstance(this).isWxArticleNewFavor()) {
				headerRightView.setCompoundDrawablesWithIntrinsicBounds(null,
						getResources().getDrawable(R.drawable.sc_grey_kong_new),
						null, null);
			} else {
				headerRightView.setCompoundDrawablesWithIntrinsicBounds(null,
						getResources().getDrawable(R.drawable.sc_grey_kong_big),
						null, null);
			}

		articleListView = (XListView) findViewById(R.id.wx_article_list);
		noDataView = findViewById(R.id.opencardlist_nodata);
		noDataHintView = (TextView) noDataView.findViewById(R.id.nodata_hint);
		noDataHintView.setText("没有查询到文章信息");
		netErrorView = findViewById(R.id.opencardlist_neterror);
		filterTab = (FilterTabView) findViewById(R.id.opencardlist_filtertab);

		findViewById(R.id.upfavorable_nodata).setVisibility(View.GONE);

		timeFirstView = (TextView) findViewById(R.id.time_first);
		popularFirstView = (TextView) findViewById(R.id.popular_first);
		timeFirstView.setOnClickListener(this);
		popularFirstView.setOnClickListener(this);
		
		// The header is added to the list but stays hidden until handleArticleList gets a header
		// on the first page.
		headerView = LayoutInflater.from(this).inflate(
				R.layout.wechat_article_list_header, null);
		headerImageView = (ImageView) headerView.findViewById(R.id.wechat_article_img);
		headerTitleView = (TextView) headerView.findViewById(R.id.wechat_article_title);
		headerBankNameView = (TextView) headerView.findViewById(R.id.bank_name);
		headerGoodNumView = (TextView) headerView.findViewById(R.id.good_num);
		headerCollectNumView = (TextView) headerView.findViewById(R.id.collect_num);
		headerGoodNumView.setOnClickListener(this);
		headerCollectNumView.setOnClickListener(this);
		
		headerView.findViewById(R.id.wechat_article_item).setOnClickListener(this);
		articleListView.addHeaderView(headerView);
		headerView.setVisibility(View.GONE);
		
		adapter = new WeChatArticleAdapter(this);
		articleListView.setAdapter(adapter);
		articleListView.setXListViewListener(this);
		adapter.setItemListener(new ArticleActionListener(this));

		noDataView.setOnClickListener(this);
		netErrorView.setOnClickListener(this);

		articleListView.setOnScrollListener(new ArticleListScrollListener(this));

		// The load-more footer starts hidden and is hidden again whenever a result or empty state
		// arrives.
		footerView = LayoutInflater.from(this).inflate(
				R.layout.loadmore_list_footer, null);
		articleListView.addFooterView(footerView);
		footerView.setVisibility(View.GONE);
	}

	private void initFilters() {
		multiFilter = new FilterViewMulti(this);
		initBankFilter();
		// The bank filter is the one menu view, paired by index with the one title in titleList.
		menuViews.add(multiFilter);
		openCardFilter = new FilterViewSingleOpenCard(this);
		initSortFilter();
		ArrayList<String> titleList = new ArrayList<String>();
		titleList.add("全部银行");

		filterTab.setMenuItems(titleList, menuViews);
		filterTab.setTitleTextSize(17);
		
		// Starts the list refresh only after both filters are set up.
		articleListView.startRefresh();
	}

	public void initSortFilter() {
		ArrayList<FilterItemData> datas = new ArrayList<FilterItemData>();
		FilterItemData item;
		for (int i = 0; i < sortNames.length; i++) {
			item = new FilterItemData();
			item.setTitle(sortNames[i]);
			item.setKey(sortValues[i]);
			datas.add(item);
			// For example, sortOrder "2" matches index 1, so the second choice is pre-selected; an
			// unknown value leaves sortIndex at -1 and nothing is selected.
			if (sortValues[i].equals(sortOrder)) {
				sortIndex = i;
			}
		}

		openCardFilter.setData(datas);
		if (sortIndex > -1) {
			openCardFilter.setSelected(sortIndex);
		}

		openCardFilter.setOnSingleFilterItemClick(new ArticleSortFilterListener(this));

	}

	/**
	 * Builds two parents, all banks and my banks, each with its own child list.
	 */
	private void initBankFilter() {
		List<String> myBankNames = new ArrayList<String>();
		String userBankIds = AppConfig.getInstance(this).getUserBank();
		// With saved banks "3#7", myBankNames becomes 我的银行, the two bank names and then 编辑关注; with
		// no saved banks it holds only 编辑关注.
		if (!TextUtils.isEmpty(userBankIds)) {
			myBankNames.add("我的银行");
			if (!TextUtils.isEmpty(userBankIds)) {
				String[] bankIds = userBankIds.split("#");
				for (int i = 0; i < bankIds.length; i++) {
					myBankNames
							.add(RalbemexMap.getBankInfoById(bankIds[i]).getName());
				}
			}
		}
		myBankNames.add("编辑关注");
		
		// The count excludes the first and last entries: four names give (2), while a single name
		// gives max(1 - 2, 0) = 0.
		String[] parentNames = { "全部银行",
				"我的银行(" + Math.max(myBankNames.size() - 2, 0) + ")" };

		ArrayList<FilterItemData> parentItems = new ArrayList<FilterItemData>(); // 设置父子目录
		FilterItemData parentItem;
		for (int i = 0; i < parentNames.length; i++) {
			parentItem = new FilterItemData();
			parentItem.setTitle(parentNames[i]);
			parentItem.setKey("");
			parentItem.setIsParent(true);
			parentItems.add(parentItem);
		}
		ArrayList<ArrayList<FilterItemData>> childItems = new ArrayList<ArrayList<FilterItemData>>();
		ArrayList<FilterItemData> bankItems = new ArrayList<FilterItemData>();
		for (int i = 0; i < bankNames.length; i++) {
			FilterItemData item = new FilterItemData();
			item.setTitle(bankNames[i]);
			if (i == 0) {
				// "全部"设置key為""
				item.setKey("");
			} else {
				item.setKey(RalbemexMap.getBankIdByName(bankNames[i]));
			}
			item.setIsParent(false);
			bankItems.add(item);
			// If several entries matched bankId, the last one would win; an unmatched bankId
			// leaves childIndex as it was.
			if (RalbemexMap.getBankIdByName(bankNames[i]).equals(bankId)) {
				childIndex = i;
			}
		}
		childItems.add(bankItems);
		bankItems = new ArrayList<FilterItemData>();
		// A size of 1 means there are no saved banks, so the second child list holds only the edit
		// entry.
		if (1 == myBankNames.size()) {
			FilterItemData item = new FilterItemData();
			item.setKey("EDITBANK_KEY");
			item.setTitle(myBankNames.get(0));
			item.setIsParent(false);
			bankItems.add(item);
		} else {
			// The first row is keyed by all saved ids joined with commas, so "3#7" becomes "3,7".
			// The last row gets EDITBANK_KEY, and the rows between get their ids looked up by
			// name.
			for (int i = 0; i < myBankNames.size(); i++) {
				FilterItemData item = new FilterItemData();
				item.setTitle(myBankNames.get(i));
				if (i == 0) {
					// “我的银行”含有所有的关注银行，用于查询
					item.setKey(userBankIds.replaceAll("#", ","));
				} else if (myBankNames.size() - 1 == i) {
					// “编辑关注”
					item.setKey("EDITBANK_KEY");
				} else {
					item.setKey(RalbemexMap.getBankIdByName(myBankNames.get(i)));
				}
				item.setIsParent(false);
				bankItems.add(item);
			}
		}
		childItems.add(bankItems);

		multiFilter.setData(parentItems, childItems);
		// parentIndex is 0 here, so the all-banks parent is selected together with the row found
		// above.
		multiFilter.selectIndexes(parentIndex, childIndex);
		multiFilter.setFilterViewListener(new ArticleFilterListener(this));
	}

	/**
	 * Marks a load as pending and then sends the request for the current page state.
	 */
	public void reloadArticles() {
		loadPending = true;
		requestArticles();
	}

	/**
	 * Sends a good (type 1) or collect (type 2) toggle. Flag 1 sets the state and 0 cancels it,
	 * which is how actionText gets its 取消 prefix. The header article is passed with position -1.
	 */
	void sendAction(int position, int flag,
										String articleId, int type) {
		
		// While the previous thread is alive, the user only sees a busy message and none of the
		// action fields change.
		if (requestThread != null && requestThread.isAlive()) {
			showMessage("正在请求...");
			return;
		}
		
		activeFlag = flag;
		actionType = type;
		actionPosition = position;
		msgId = articleId;
		// For example, flag 0 with type 1 gives 取消点赞, and flag 1 with type 2 gives 收藏.
		actionText = (activeFlag == 0 ? "取消" : "") + (actionType == 1 ? "点赞" : "收藏");
		
		String url = AppConfig.getInstance(this).getWechatMsgActionUrl();
		HashMap<String, String> formparams = new HashMap<String, String>();
		formparams.put("active", activeFlag+"");
		formparams.put("imsgid", msgId);
		formparams.put("type", actionType+"");
		formparams.put("appId", AppConfig.getInstance(this).getAtlAppId());
		formparams.put("accessToken", AppConfig.getInstance(this).getAtlToken());
		requestThread = new IndexedXmlRequest(this,this.handler, url, formparams);
		requestThread.start();
	}

	/**
	 * bankId is null when the intent had no bankId extra; it is then sent as an empty string.
	 */
	private void requestArticles() {
		String cityId = AppConfig.getInstance(this).getCityCode();
		
		String url = AppConfig.getInstance(this).getWechatMsgListUrl();
		HashMap<String, String> commonParamsMap = CommonParams
				.buildCommonParams(this);
		commonParamsMap.put("icityids", cityId);
		commonParamsMap.put("ibankids", TextUtils.isEmpty(bankId) ? "" : bankId);
		commonParamsMap.put("order", sortOrder);// 1最新 2人气
		// With pageIndex 0 after a refresh, pn is "1"; ps fixes each page at ten rows.
		commonParamsMap.put("pn", "" + (pageIndex + 1));
		commonParamsMap.put("ps", "10");

		new ApiRequest.Builder().setUrl(url)
				.setHeaders(commonParamsMap)
				.enqueue(new ArticleListCallback(this));
	}

	/**
	 * Expects msg.obj to be a Map holding articleList and header, and msg.arg1 to carry the total
	 * count.
	 */
	public void handleArticleList(Message msg) {
		articleListView.stopRefresh();
		footerView.setVisibility(View.GONE);

		Map data = (Map) msg.obj;
		List<ArticleData> list = (List<ArticleData>) data.get("articleList");
		ArticleData header = (ArticleData) data.get("header");
		
		// The header is taken only from the first page, so later pages never replace it.
		if (pageIndex == 1 && header != null) {
			headerArticle = header;
			Utility.displayImageWithNetworkCheck(this, headerImageView, headerArticle.getPicUrl(), R.drawable.default_big, displayOptions);
			headerTitleView.setText(headerArticle.getTitle());
			bindHeader(headerArticle);
			headerView.setVisibility(View.VISIBLE);
		}

		totalCount = msg.arg1;

		// An empty first page goes to updateEmptyState, which keeps already loaded rows visible
		// and shows a placeholder only when articles is empty.
		if (list.size() <= 0 && pageIndex == 1) {//刷新没有数据
			updateEmptyState();
		} else {
			articleListView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
			netErrorView.setVisibility(View.GONE);
			// articles mirrors the adapter: on a replace both are reset to the new list, and
			// otherwise the new rows are appended to both.
			if (pageIndex == 1 || replaceOnLoad) {
				articles.clear();
				adapter.resetData(list);
			} else {
				adapter.appendData(list);
			}
			articles.addAll(list);
			adapter.notifyDataSetChanged();
			replaceOnLoad = false;
		}

	}

	/**
	 * Null data is ignored. The good icon switches to its done drawable, and the collect icon to
	 * its red drawable, when the matching flag is set.
	 */
	private void bindHeader(ArticleData data) {
		if (data != null) {
			headerBankNameView.setText(RalbemexMap.getFullBankNameById(data.getBankId()));
			headerGoodNumView.setText("" + data.getGoodNum());
			headerCollectNumView.setText("" + data.getCollectNum());
			if (data.getHaveGooded()) {
				headerGoodNumView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.dz_done), null, null, null);
			} else {
				headerGoodNumView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.dz), null, null, null);
			}
			if (data.getHaveCollected()) {
				headerCollectNumView.setCompoundDrawablesWithIntrinsicBounds(
						getResources().getDrawable(R.drawable.sc_red_kong),
						null, null, null);
			} else {
				headerCollectNumView
						.setCompoundDrawablesWithIntrinsicBounds(getResources()
								.getDrawable(R.drawable.sc_grey_kong), null,
								null, null);
			}
		}
	}

	/**
	 * When no rows are loaded, the network check picks the placeholder: net error when offline, no
	 * data when online. replaceOnLoad is cleared even when rows exist, so a refresh that ends here
	 * does not make a later load replace the list.
	 */
	final void updateEmptyState() {
		articleListView.stopRefresh();
		footerView.setVisibility(View.GONE);
		if (articles.isEmpty()) {
			articleListView.setVisibility(View.GONE);
			if (Utility.isNetworkAvailable(this)) {
				netErrorView.setVisibility(View.GONE);
				noDataView.setVisibility(View.VISIBLE);
			} else {
				netErrorView.setVisibility(View.VISIBLE);
				noDataView.setVisibility(View.GONE);
			}
		}
		replaceOnLoad = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.opencardlist_nodata:
		case R.id.opencardlist_neterror:
			articleListView.startRefresh();
			break;
		case R.id.header_back:
			finish();
			break;
		// The new-favor flag is cleared and the plain icon restored without checking whether the
		// collect list opened.
		case R.id.header_right:
				Utility.startActivityIfLoggedIn(this, CollectArticleListActivity.class, new Intent());
				AppConfig.getInstance(this).setWxArticleNewFavor(false);
				headerRightView.setCompoundDrawablesWithIntrinsicBounds(null,
						getResources().getDrawable(R.drawable.sc_grey_kong_big),
						null, null);
			break;
			//请求用户登录
		case R.id.good_num:
			if(Utility.startActivityIfLoggedIn(this, null, new Intent())){
				sendAction(-1, !headerArticle.getHaveGooded() ? 1: 0, headerArticle.getId(), 1);
			}
			break;
		case R.id.collect_num:
			if(Utility.startActivityIfLoggedIn(this,null,new Intent())){
				sendAction(-1, !headerArticle.getHaveCollected() ? 1 : 0, headerArticle.getId(), 2);
			}
			break;
		// Each sort tab sets sortOrder and swaps the two text colors before refreshing.
		case R.id.time_first:
			sortOrder = "1";
			timeFirstView.setTextColor(getResources().getColor(R.color.wx_article_filter_selected_tc));
			popularFirstView.setTextColor(getResources().getColor(R.color.wx_article_filter_tc));
			articleListView.startRefresh();
			break;
		case R.id.popular_first:
			sortOrder = "2";
			timeFirstView.setTextColor(getResources().getColor(R.color.wx_article_filter_tc));
			popularFirstView.setTextColor(getResources().getColor(R.color.wx_article_filter_selected_tc));
			articleListView.startRefresh();
			break;
		// Opens the detail page for headerArticle, passing its title and URL along with an
		// ArticleEventData built from -1 and -1.
		case R.id.wechat_article_item:
			Intent detailIntent = new Intent();
			detailIntent.setClass(this, ArticleDetailActivity.class);
			detailIntent.putExtra("article", headerArticle);
			detailIntent.putExtra("eventData", new ArticleEventData(-1, -1));
			detailIntent.putExtra("WEBPAGE_TITLE", headerArticle.getTitle());
			detailIntent.putExtra("WEBPAGE_URL", headerArticle.getArticleUrl());
			startActivity(detailIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * Setting replaceOnLoad and pageIndex 0 makes the request ask for page 1 and lets the result
	 * replace the list.
	 */
	@Override
	public void onRefresh() {
		replaceOnLoad = true;
		pageIndex = 0;
		reloadArticles();
	}
}
