/*
 * Builds a tab page that shows a paged voucher list under a banner header of quick-entry tiles,
 * three promotion slots and one guide article. onCreate registers a broadcast receiver and loads
 * the header entries from QuickEnterDao, filling in built-in defaults when the store holds too
 * few. onCreateView then inflates the views, binds those entries, and starts both the voucher
 * request and a QuickEnterRequest that reports back through the handler. requestVoucherList
 * fetches voucher pages, and recordCount holds the last page number so a load-more asks for the
 * next page. A refresh broadcast, or a tap on the error or empty view, resets the list and fetches
 * page 1 again.
 */
package com.ralbemex.credit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbemex.adapter.QuickEnterAdapter;
import com.ralbemex.adapter.VoucherAdapter;
import com.ralbemex.data.QuickEnterData;
import com.ralbemex.data.RecordCount;
import com.ralbemex.database.QuickEnterDao;
import com.ralbemex.net.QuickEnterRequest;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.ui.InnerGridView;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.HashMap;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class FragmentVoucher extends Fragment implements View.OnClickListener, MainActivity.TabPage {

	/**
	 * Listens for the voucher refresh action. It is registered in onCreate and unregistered in
	 * onDestroy, so those two calls must stay paired on the same activity.
	 */
	private VoucherRefreshReceiver refreshReceiver = new VoucherRefreshReceiver();

	/**
	 * Header entries filled by loadQuickEntries: type "0" feeds the topic grid, type "1" the three
	 * promotion slots and type "2" the guide article.
	 */
	ArrayList<QuickEnterData> quickEntries;
	ArrayList<QuickEnterData> youhuiEntries;
	ArrayList<QuickEnterData> gonglueEntries;

	private TextView cityTitleText;
	private View neterrorView;
	View nodataView, loadMoreFooter;
	private ListView voucherList;
	private View bannerHeader;

	private TextView youhuiItem1Title;
	private TextView youhuiItem1Subtitle;
	private ImageView youhuiItem1Image;
	private TextView youhuiItem2Title;
	private TextView youhuiItem2Subtitle;
	private ImageView youhuiItem2Image;
	private TextView youhuiItem3Title;
	private TextView youhuiItem3Subtitle;
	private ImageView youhuiItem3Image;

	private ImageView gonglueImage;
	private TextView gonglueTitle;
	private TextView gonglueContent;

	private InnerGridView topicGrid;
	private QuickEnterAdapter topicAdapter;

	VoucherAdapter voucherListAdapter;

	QuickEnterDao quickEnterStore;
	
	private DisplayImageOptions imageOptions;

	int itemCount, visibleEnd;

	private QuickEnterRequest quickEnterRequest;
	

	/**
	 * Passed to QuickEnterRequest in startQuickEnterRequest so the request can report back through
	 * it.
	 */
	Handler handler = new VoucherHandler(this);

	public FragmentVoucher() {
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
		filter.addAction("com.ralbemex.Action.BC_VOUCHER_REFRESH");
		// The receiver is registered here, before any view exists, so a refresh broadcast can
		// arrive before onCreateView; onCityRefresh checks its views for null for that reason.
		getActivity().registerReceiver(refreshReceiver, filter);
        // The store must be set before loadQuickEntries, which reads from it.
        quickEnterStore = QuickEnterDao.getInstance(getActivity());
        loadQuickEntries();
        // Created here so onCreateView can attach it to the topic grid; bindQuickEntries sets its
        // items later.
        topicAdapter = new QuickEnterAdapter(getActivity());

        // Only the guide image uses these options, when it is loaded from a URL: a rounded image
        // of 4dp radius with the same placeholder for loading, failure and an empty URI.
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.poi_default_logo)
		.showImageOnFail(R.drawable.poi_default_logo).showImageForEmptyUri(R.drawable.poi_default_logo).cacheInMemory(true)
		.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(Utility.dip2px(getActivity(), 4.0F))).build();
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(refreshReceiver != null){
			getActivity().unregisterReceiver(refreshReceiver);
		}
	}

	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_voucher, null);
		cityTitleText = (TextView) view.findViewById(R.id.voucher_city_title);
		cityTitleText.setText(AppConfig.getInstance(getActivity()).getCityName());
		neterrorView = view.findViewById(R.id.voucher_neterror);
		neterrorView.setOnClickListener(this);
		nodataView = view.findViewById(R.id.voucher_nodata);
		nodataView.setOnClickListener(this);
		nodataView.findViewById(R.id.upfavorable_nodata).setOnClickListener(this);
		voucherList = (ListView) view.findViewById(R.id.voucher_list);
		bannerHeader = inflater.inflate(R.layout.voucher_banner_header, null);
		topicGrid = (InnerGridView) bannerHeader.findViewById(R.id.voucher_topic);
		topicGrid.setAdapter(topicAdapter);
		bannerHeader.findViewById(R.id.voucher_youhui).setOnClickListener(this);
		bannerHeader.findViewById(R.id.voucher_kashen).setOnClickListener(this);
		bannerHeader.findViewById(R.id.voucher_youhui_item1).setOnClickListener(this);
		bannerHeader.findViewById(R.id.voucher_youhui_item2).setOnClickListener(this);
		bannerHeader.findViewById(R.id.voucher_youhui_item3).setOnClickListener(this);
		youhuiItem1Title = (TextView) bannerHeader.findViewById(R.id.voucher_youhui_item1_title);
		youhuiItem1Subtitle = (TextView) bannerHeader.findViewById(R.id.voucher_youhui_item1_subtitle);
		youhuiItem1Image = (ImageView) bannerHeader.findViewById(R.id.voucher_youhui_item1_img);
		youhuiItem2Title = (TextView) bannerHeader.findViewById(R.id.voucher_youhui_item2_title);
		youhuiItem2Subtitle = (TextView) bannerHeader.findViewById(R.id.voucher_youhui_item2_subtitle);
		youhuiItem2Image = (ImageView) bannerHeader.findViewById(R.id.voucher_youhui_item2_img);
		youhuiItem3Title = (TextView) bannerHeader.findViewById(R.id.voucher_youhui_item3_title);
		youhuiItem3Subtitle = (TextView) bannerHeader.findViewById(R.id.voucher_youhui_item3_subtitle);
		youhuiItem3Image = (ImageView) bannerHeader.findViewById(R.id.voucher_youhui_item3_img);
		gonglueTitle = (TextView) bannerHeader.findViewById(R.id.voucher_gonglue_title);
		gonglueContent = (TextView) bannerHeader.findViewById(R.id.voucher_gonglue_content);
		gonglueImage = (ImageView) bannerHeader.findViewById(R.id.voucher_gonglue_img);
		bannerHeader.findViewById(R.id.voucher_gonglue_item).setOnClickListener(this);
		// The banner is a list header, so it scrolls with the vouchers; the header and footer are
		// both added before setAdapter.
		voucherList.addHeaderView(bannerHeader);
		loadMoreFooter = inflater.inflate(R.layout.loadmore_list_footer, container, false);
		voucherList.addFooterView(loadMoreFooter);
		// Stays hidden until refreshContentState starts a request and shows it.
		loadMoreFooter.setVisibility(View.GONE);
		voucherList.setOnScrollListener(new VoucherScrollListener(this));
		voucherListAdapter = new VoucherAdapter(getActivity());
		voucherList.setAdapter(voucherListAdapter);
		// Binding needs both the entries loaded in onCreate and the header views found above.
		bindQuickEntries();
		// Requests the first voucher page, or shows the network error view when offline.
		refreshContentState();
		startQuickEnterRequest();
		return view;
	}
	
	/**
	 * Sends one page request for vouchers. With boolLoadMore false it asks for page 1. With true
	 * it asks for the page after recordCount.getPn(), and returns without sending anything when
	 * recordCount is null, before isLoading is touched. The response goes to
	 * VoucherResponseCallback built with this fragment.
	 */
	final void requestVoucherList(boolean boolLoadMore) {
		HashMap<String, String> headers = CommonParams.buildCommonParams(getContext());
		String strUrl = AppConfig.getInstance(getActivity()).getQwindowPageUrl();
		String strPn = "1";
		if (boolLoadMore) {
			if (recordCount == null)
				return;
			// Integer addition runs before the string append, so a last page of 3 yields "4", not
			// "31".
			strPn = recordCount.getPn() + 1 + "";
		}
		String gpsPosition = "", cityCode = "";
		// The "cityId" field carries the city code. gpsPosition is set only when the GPS city
		// matches the chosen city.
		cityCode = AppConfig.getInstance(getActivity()).getCityCode();
		if (AppConfig.getInstance(getActivity()).isGpsCityMatched())
			gpsPosition = AppConfig.getInstance(getActivity()).getCityGps();

		// An empty city code falls back to the fixed code "010", so cityId is never sent empty.
		if (TextUtils.isEmpty(cityCode))
			cityCode = "010";
		// Set only once the request will surely be sent; the load-more early return leaves it
		// unchanged.
		isLoading = true;
		String userBankIds = AppConfig.getInstance(getActivity()).getUserBank();
		// Page size, sent as ps on every request.
		final String ps = 5+"";
		headers.put("cityId", cityCode);
		// GPS position is stored as "lat,lot"
		if (!TextUtils.isEmpty(gpsPosition) && gpsPosition.contains(",")) {
			String[] gpsParts = gpsPosition.split(",");
			headers.put("userLat", gpsParts[0]);
			headers.put("userLot", gpsParts[1]);
		}
		headers.put("bankid", userBankIds);
		headers.put("sorttype", "distance");
		headers.put("pn", strPn);
		headers.put("ps", ps);
		// All query values travel in the headers map: the common params plus the fields added
		// above.
		new ApiRequest.Builder().setUrl(strUrl).setHeaders(headers)
				.enqueue(new VoucherResponseCallback(this));
	}

	/**
	 * When online, it clears the adapter and recordCount before requesting, so the fetch starts
	 * from page 1 on an empty list and the footer shows while it loads. When offline, it only
	 * shows the network error view and hides the list.
	 */
	public void refreshContentState() {
		if (Utility.isNetworkAvailable(getActivity())) {
			nodataView.setVisibility(View.GONE);
			neterrorView.setVisibility(View.GONE);
			voucherList.setVisibility(View.VISIBLE);
			voucherListAdapter.setVouchers(new ArrayList<>());
			voucherListAdapter.notifyDataSetChanged();
			recordCount = null;
			requestVoucherList(false);
			loadMoreFooter.setVisibility(View.VISIBLE);
		} else {
			neterrorView.setVisibility(View.VISIBLE);
			voucherList.setVisibility(View.GONE);
		}
	}

	/**
	 * Starts a new QuickEnterRequest only when none exists or the last one has stopped running, so
	 * creating the view again does not run two at once.
	 */
	private void startQuickEnterRequest() {
		if (quickEnterRequest == null || !quickEnterRequest.isRunning()) {
			String swipesUrl = AppConfig.getInstance(getActivity()).getSwipesUrl();
			quickEnterRequest = new QuickEnterRequest(getActivity(), handler, swipesUrl);
			quickEnterRequest.start();
		}
	}

	@Override
	public void setActive(boolean active) {

	}

	void showToast(String text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Runs on the refresh broadcast. The null checks skip view work when the views have not been
	 * set yet, and the title is read again from AppConfig so a changed city shows.
	 */
	private void onCityRefresh() {
		if (voucherList != null)
			refreshContentState();
		if (cityTitleText != null) {
			cityTitleText
					.setText(AppConfig.getInstance(getActivity()).getCityName());
		}
	}
	
	/**
	 * Acts only when no page has been recorded or the last one was page 1, so an empty later page
	 * keeps the loaded vouchers on screen. When it acts, it hides the footer and shows the empty
	 * view if online, or the error view if offline.
	 */
	final void showEmptyState() {
		if (recordCount == null || recordCount.getPn() == 1) {
			loadMoreFooter.setVisibility(View.GONE);
			if ((Utility.isNetworkAvailable(getActivity()))) {
				neterrorView.setVisibility(View.GONE);
				nodataView.setVisibility(View.VISIBLE);
			} else {
				neterrorView.setVisibility(View.VISIBLE);
				nodataView.setVisibility(View.GONE);
			}
		}
	}
	

	/**
	 * Reads each entry type from the store. When a type has fewer rows than its slots need (4, 3
	 * and 1), it drops what was read and uses built-in entries instead. For example, two stored
	 * type "0" rows are discarded and the four defaults are shown.
	 */
	public void loadQuickEntries() {
		quickEntries = new ArrayList<QuickEnterData>();
		quickEntries.addAll(quickEnterStore.findByType("0"));
		if (quickEntries.size() < 4) {
			quickEntries.clear();
			QuickEnterData q1 = new QuickEnterData();
			q1.setPicUrl("local.ralbemex.img2130838293");
			q1.setTitle("生鲜大闸蟹");
			q1.setType("0");
			q1.setTarget("244");
			quickEntries.add(q1);
			QuickEnterData q2 = new QuickEnterData();
			q2.setPicUrl("local.ralbemex.img2130838294");
			q2.setTitle("五折美食汇");
			q2.setType("0");
			q2.setTarget("245");
			quickEntries.add(q2);
			QuickEnterData q3 = new QuickEnterData();
			q3.setPicUrl("local.ralbemex.img2130838295");
			q3.setTitle("美的不像样");
			q3.setType("0");
			q3.setTarget("246");
			quickEntries.add(q3);
			QuickEnterData q4 = new QuickEnterData();
			q4.setPicUrl("local.ralbemex.img2130838296");
			q4.setTitle("免费唱嗨");
			q4.setType("0");
			q4.setTarget("247");
			quickEntries.add(q4);
		}

		youhuiEntries = new ArrayList<QuickEnterData>();
		youhuiEntries.addAll(quickEnterStore.findByType("1"));

		if (youhuiEntries.size() < 3) {
			youhuiEntries.clear();
			QuickEnterData qy1 = new QuickEnterData();
			qy1.setPicUrl("local.ralbemex.img2130838297");
			qy1.setTitle("周四小浦支付");
			qy1.setSubTitle("1元水果周周买");
			qy1.setType("1");
			qy1.setTarget("http://www.app.example/h5/375.html");
			youhuiEntries.add(qy1);
			QuickEnterData qy2 = new QuickEnterData();
			qy2.setPicUrl("local.ralbemex.img2130838298");
			qy2.setTitle("享工行积分");
			qy2.setSubTitle("约您超值观影");
			qy2.setType("1");
			qy2.setTarget("http://www.app.example/h5/411.html");
			youhuiEntries.add(qy2);
			QuickEnterData qy3 = new QuickEnterData();
			qy3.setPicUrl("local.ralbemex.img2130838299");
			qy3.setTitle("广发万宁卡");
			qy3.setSubTitle("积分抵钱购不停");
			qy3.setType("1");
			qy3.setTarget("http://www.app.example/h5/410.html");
			youhuiEntries.add(qy3);
		}

		gonglueEntries = new ArrayList<QuickEnterData>();
		gonglueEntries.addAll(quickEnterStore.findByType("2"));

		// This guarantees at least one guide entry, which bindQuickEntries and onClick read at
		// index 0.
		if (gonglueEntries.size() < 1) {
			gonglueEntries.clear();
			QuickEnterData qg = new QuickEnterData();
			qg.setPicUrl("local.ralbemex.img2130838289");
			qg.setTitle("信用卡被吞怎么办?");
			qg.setSubTitle("“都怪自己太大意，没能及时取出银行卡，就这么被吞了。”上周末，南京的阿明就遇到了这种问题。");
			qg.setType("3");
			qg.setTarget("http://www.app.example/h5/410.html");
			gonglueEntries.add(qg);
		}
	}

	/**
	 * Pushes the loaded entries into the header. The grid gets the type "0" list, the first three
	 * promotion entries fill the three fixed slots, and the first guide entry fills the article;
	 * entries beyond those are not shown.
	 */
	final void bindQuickEntries() {
		topicAdapter.setItems(quickEntries);
		topicAdapter.notifyDataSetChanged();
		for (int i = 0; i < youhuiEntries.size(); i++) {
			QuickEnterData qd = youhuiEntries.get(i);
			int resId = 0;
			// local pictures carry their drawable id after the prefix
			if (!TextUtils.isEmpty(qd.getPicUrl())
					&& qd.getPicUrl().contains("local.ralbemex.img")) {
				try {
					// A suffix that does not parse leaves resId at 0, so the picture is then
					// loaded by URL instead.
					resId = Integer.valueOf(qd.getPicUrl().replaceAll("local.ralbemex.img", ""));
				} catch (Exception e) {
				}
			}
			switch (i) {
			case 0:
				youhuiItem1Title.setText(qd.getTitle());
				youhuiItem1Subtitle.setText(qd.getSubTitle());
				// A positive id means a bundled drawable; otherwise the URL is loaded with the
				// default quick-entry placeholder.
				if (resId > 0)
					youhuiItem1Image.setImageResource(resId);
				else
					Utility.loadImage(youhuiItem1Image, qd.getPicUrl(),
						R.drawable.voucher_quick_default, null);
				break;
			case 1:
				youhuiItem2Title.setText(qd.getTitle());
				youhuiItem2Subtitle.setText(qd.getSubTitle());
				if (resId > 0)
					youhuiItem2Image.setImageResource(resId);
				else
					Utility.loadImage(youhuiItem2Image, qd.getPicUrl(),
						R.drawable.voucher_quick_default, null);
				break;
			case 2:
				youhuiItem3Title.setText(qd.getTitle());
				youhuiItem3Subtitle.setText(qd.getSubTitle());
				if (resId > 0)
					youhuiItem3Image.setImageResource(resId);
				else
					Utility.loadImage(youhuiItem3Image, qd.getPicUrl(),
						R.drawable.voucher_quick_default, null);
				break;
			default:
				break;
			}
		}

		// loadQuickEntries always leaves at least one guide entry, so index 0 exists.
		QuickEnterData gonglue = gonglueEntries.get(0);
		int resId = 0;
		if (!TextUtils.isEmpty(gonglue.getPicUrl())
				&& gonglue.getPicUrl().contains("local.ralbemex.img")) {
			try {
				resId = Integer.valueOf(gonglue.getPicUrl().replaceAll("local.ralbemex.img", ""));
			} catch (Exception e) {
			}
		}
		gonglueTitle.setText(gonglue.getTitle());
		gonglueContent.setText(gonglue.getSubTitle());

		if (resId > 0) {
			gonglueImage.setImageResource(resId);
		} else {
			// This is the only image loaded with imageOptions, which gives it the rounded look.
			Utility.loadImage(gonglueImage, gonglue.getPicUrl(),
				R.drawable.poi_default_logo, imageOptions);
		}
	}

	/**
	 * Reacts only to the voucher refresh action, matching the filter registered in onCreate.
	 */
	private class VoucherRefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && "com.ralbemex.Action.BC_VOUCHER_REFRESH".equals(intent.getAction()))
				onCityRefresh();
		}
	}

	/**
	 * Every target starts with FLAG_ACTIVITY_NEW_TASK set. The promotion and guide items open
	 * WebActivity with the entry's title and target as the page title and URL. Any exception while
	 * building or starting that intent is dropped, and the tap then does nothing.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		switch (v.getId()) {
		case R.id.upfavorable_nodata:
			intent.setClass(getActivity(), UpFavorableActivity.class);
			startActivity(intent);
			break;
		// A tap on the empty or error view retries from page 1.
		case R.id.voucher_nodata:
		case R.id.voucher_neterror:
			refreshContentState();
			break;
		case R.id.voucher_youhui: // 优惠活动
			intent.setClass(getActivity(), YouhuiActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.voucher_kashen: // 卡神攻略
			intent.setClass(getActivity(), GonglueActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.voucher_youhui_item1:
			try {
				intent.setClass(getActivity(), WebActivity.class);
				intent.putExtra("WEBPAGE_TITLE",
						youhuiEntries.get(0).getTitle());
				intent.putExtra("WEBPAGE_URL",
						youhuiEntries.get(0).getTarget());
				startActivity(intent);
			} catch (Exception e) {
			}
			break;
		case R.id.voucher_youhui_item2:
			try {
				intent.setClass(getActivity(), WebActivity.class);
				intent.putExtra("WEBPAGE_TITLE",
						youhuiEntries.get(1).getTitle());
				intent.putExtra("WEBPAGE_URL",
						youhuiEntries.get(1).getTarget());
				startActivity(intent);
			} catch (Exception e) {
			}
			break;
		case R.id.voucher_youhui_item3:
			try {
				intent.setClass(getActivity(), WebActivity.class);
				intent.putExtra("WEBPAGE_TITLE",
						youhuiEntries.get(2).getTitle());
				intent.putExtra("WEBPAGE_URL",
						youhuiEntries.get(2).getTarget());
				startActivity(intent);
			} catch (Exception e) {
			}
			break;
		case R.id.voucher_gonglue_item:
			try {
				intent.setClass(getActivity(), WebActivity.class);
				intent.putExtra("WEBPAGE_TITLE",
						gonglueEntries.get(0).getTitle());
				intent.putExtra("WEBPAGE_URL",
						gonglueEntries.get(0).getTarget());
				startActivity(intent);
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Starts true and is set true again whenever a page request is sent.
	 */
	boolean isLoading = true;
	
	/**
	 * Paging state of the last loaded page. Null means no page has been recorded, which makes a
	 * load-more return early and lets showEmptyState act.
	 */
	RecordCount recordCount;
}
