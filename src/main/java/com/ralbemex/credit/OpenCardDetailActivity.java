/*
 * Shows one credit card's details. The card arrives as a serialized intent extra and is recorded
 * in the local card store. It is then fetched again from the card-detail API, and onDetailResult
 * uses the fetched copy to fill the info, privilege, service, points and recommendation sections
 * and the apply button. Background requests report back through handler. cardDetail is the state
 * that rendering and every click read, and it is replaced whenever a fetched copy arrives. The
 * apply button leads either into the in-app application pages or to a web page.
 */
package com.ralbemex.credit;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVAnalytics;
import com.ralbemex.adapter.GenericListAdapter;
import com.ralbemex.adapter.OpenCardExclusiveAdapter;
import com.ralbemex.adapter.ViewHolder;
import com.ralbemex.data.ApplyOcStepTwoData;
import com.ralbemex.data.RalbemexMap;
import com.ralbemex.data.MainQuickData;
import com.ralbemex.data.OpenCardDetailData;
import com.ralbemex.data.OpenCardEventData;
import com.ralbemex.database.OpenCardStore;
import com.ralbemex.net.ApplyCardParser;
import com.ralbemex.net.IndexedXmlRequest;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.ui.FlowLayout;
import com.ralbemex.ui.InnerListView;
import com.ralbemex.ui.QuickListDialog;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Lists use InnerListView with focus turned off, so they sit inside one scrolling page. The same
 * views are looked up again, and new adapters are made, every time loadData runs.
 */
public class OpenCardDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private View scrollView,guideView;
	private TextView headerTitle,guideTitle;
	private ImageView cardImage,focusImage,cardInfoMoreArrow,cardServerMoreArrow;
	private TextView applyNumText,applyBtnText;
	private FlowLayout tagLayout;
	private View collectBtn, creditBtn, pointsBtn, applySection;
	private InnerListView recList, infoList, privilegeList, serverList,pointList;
	private View infoSection, privilegeSection, serverSection,pointSection,recSection;
	/**
	 * One adapter shows key/value rows from the card info map. The other three show plain text
	 * rows; they differ only in the type code they get at construction.
	 */
	private OpenCardDetailActivity.CardInfoAdapter infoAdapter;
	private OpenCardDetailActivity.CardDetailListAdapter privilegeAdapter, serverAdapter,pointAdapter;
	private OpenCardExclusiveAdapter recAdapter;
	private DisplayImageOptions displayOptions;
	private IndexedXmlRequest collectTask;
	private View modifyApplyInfoView;
	private View nodataView, neterrorView;
	/**
	 * Corner radius in dp for the card image, converted to pixels when displayOptions is built.
	 */
	private int cornerRadiusDp = 4;
	/**
	 * Type codes given to CardDetailListAdapter. Only TYPE_PRIVILEGE changes how a row looks.
	 */
	private static int TYPE_PRIVILEGE = 1, TYPE_SERVER = 2,TYPE_POINT =3;
	/**
	 * Set first from the launching intent, then replaced by the detail the server returns. A null
	 * value makes renderCard and loadCardDetail do nothing.
	 */
	OpenCardDetailData cardDetail;
	private List<OpenCardDetailData> cardList;
	private View applyInfoButton;
	private OpenCardStore cardRecorder;
	/**
	 * Read from the "relativeList" extra in onCreate. It is handed to the recommendation adapter
	 * and passed on to the application screens.
	 */
	private int relativeMode;
	/**
	 * Extra application data sent to the next application screen as "needSuppleData". It stays
	 * null until findSupplementData finds a match.
	 */
	private ApplyOcStepTwoData supplementData;
    ProgressDialog progressDialog;
    QuickListDialog loadingDialog;
    List<String> textList;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_opencard_detail);
		// Card store used by loadData to record each card that is opened.
		cardRecorder = OpenCardStore.getInstance(this);
		AVAnalytics.onEvent(this, "进入卡片详情页面");
		cardList = new ArrayList<OpenCardDetailData>();
		cardDetail = (OpenCardDetailData) getIntent().getSerializableExtra(
				"OpenCardDetailData");
		// A missing extra gives mode 0.
		relativeMode=getIntent().getIntExtra("relativeList", 0);
		// Placeholder, empty and failure images all use default_big. The last size argument is
		// cornerRadiusDp converted to pixels.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_big)
				.showImageOnFail(R.drawable.default_big)
				.showImageForEmptyUri(R.drawable.default_big).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(Utility.dipToPx(this, cornerRadiusDp)))
				.build();
        progressDialog = Utility.createLoadingDialog(this);
        loadingDialog = new QuickListDialog(this);
        textList = new ArrayList<String>();
		// Builds the views before the request starts, because the request's result writes into
		// these views.
		loadData();
		}

	/**
	 * The order matters here. initViews must run before resetViews, because resetViews touches
	 * nodataView and starts the detail request whose result fills the views.
	 */
	private void loadData() {
		initViews();
		resetViews();
		if (cardDetail!=null){
			// Only a card with both a name and a logo URL is recorded. An EventBus event is then
			// posted, so subscribers elsewhere can refresh.
			if (!TextUtils.isEmpty(cardDetail.getCardName()) && !TextUtils.isEmpty(cardDetail.getLogoUrl())) {
				cardRecorder.insertCard(cardDetail, "1");
				EventBus.getDefault().post(new OpenCardEventData());
			}
		}
	}

	//请求列表
	private void requestBankList() {
        // The request map is empty. ApplyCardParser runs in the background, and its answer reaches
        // handleBankList through handler.
        String path = AppConfig.getInstance(OpenCardDetailActivity.this).getApplyCreditFieldUrl();
		HashMap<String, String> params = new HashMap<String, String>();
		ApplyCardParser parser = new ApplyCardParser(this, handler, path, params);
		parser.start();
	}

    //处理列表
	void handleBankList(Message msg) {
		OpenCardExclusiveListActivity.supplementData=(ArrayList<ApplyOcStepTwoData>) Utility.deserializeList(
				this, AppConfig.getInstance(OpenCardDetailActivity.this).getSupplementSerializeData());
		if (Utility.isListNotEmpty(OpenCardExclusiveListActivity.supplementData)) {
			recAdapter.setBankList(OpenCardExclusiveListActivity.supplementData);
			// An existing match is kept. When a new match is found, the apply section is shown if
			// it was hidden.
			if (supplementData==null) {
				supplementData=findSupplementData(cardDetail.getBankId());
				if (supplementData!=null) {
					if (applySection.getVisibility()==View.GONE) {
						applySection.setVisibility(View.VISIBLE);
					}
				}
			}
		}

	}


	/**
	 * Reads the static list shared with OpenCardExclusiveListActivity. A null or empty list gives
	 * null.
	 */
	public ApplyOcStepTwoData findSupplementData(String bankId) {
		if (!Utility.isListNotEmpty(OpenCardExclusiveListActivity.supplementData) || TextUtils.isEmpty("0")) {
			return null;
		}
		ApplyOcStepTwoData supplement =null;
		// The loop does not stop at the first hit, so the last matching entry in the list is
		// returned.
		for (ApplyOcStepTwoData nd : OpenCardExclusiveListActivity.supplementData) {
			if ("0".equals(nd.getBankId())) {
				if (!nd.getNum().equals("0")) {
					supplement=nd;//补充信息
				}
			}
		}
		return supplement;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (scrollView!=null) {
			scrollView.scrollTo(0, 0);
		}
		AVAnalytics.onEvent(this, "进入卡片详情页面");
		cardList = new ArrayList<OpenCardDetailData>();
		cardDetail = (OpenCardDetailData) intent.getSerializableExtra(
				"OpenCardDetailData");
		loadData();
	}

	public void initViews() {
		findViewById(R.id.header_back).setOnClickListener(this);
		headerTitle = (TextView) findViewById(R.id.header_title);
		// The header's right button is set up as a "bank" link with an icon on its left. Its click
		// opens the bank address list.
		TextView headerRight=(TextView) findViewById(R.id.header_right);
		headerRight.setVisibility(View.VISIBLE);
		headerRight.setText("银行");
		headerRight.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.text_drawable_margin));
		headerRight.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.dw_icon_28),null,null,null);
		headerRight.setOnClickListener(this);
		nodataView = findViewById(R.id.opencardlist_nodata);
		neterrorView = findViewById(R.id.opencardlist_neterror);
		cardImage = (ImageView) findViewById(R.id.card_detail_image);
		applyNumText = (TextView) findViewById(R.id.card_detail_apply_num);
		tagLayout = (FlowLayout) findViewById(R.id.card_tag);
		collectBtn = findViewById(R.id.collect_btn);
		focusImage=(ImageView) findViewById(R.id.focus_img);
		creditBtn = findViewById(R.id.credit_btn);
		pointsBtn=findViewById(R.id.points_btn);
		cardInfoMoreArrow=(ImageView) findViewById(R.id.cardinfo_more);
		cardServerMoreArrow=(ImageView) findViewById(R.id.cardserver_more);
		creditBtn.setOnClickListener(this);
		pointsBtn.setOnClickListener(this);
		collectBtn.setOnClickListener(this);
		
		guideView = findViewById(R.id.opencard_guid);
		guideView.setOnClickListener(this);
		guideTitle=(TextView) findViewById(R.id.guid_title);

		infoSection = findViewById(R.id.card_detail_info);
		privilegeSection = findViewById(R.id.card_detail_privilege);
		serverSection = findViewById(R.id.card_detail_server);
		pointSection=findViewById(R.id.card_detail_point);
		recSection = findViewById(R.id.card_detail_rec);
		scrollView=findViewById(R.id.card_detail_scroll);

		infoList = (InnerListView) findViewById(R.id.card_detail_info_inner_list);
		infoList.setFocusable(false);
		privilegeList = (InnerListView) findViewById(R.id.card_detail_privilege_list);
		privilegeList.setFocusable(false);
		serverList = (InnerListView) findViewById(R.id.card_detail_server_list);
		serverList.setFocusable(false);
		pointList = (InnerListView) findViewById(R.id.card_detail_point_list);
		pointList.setFocusable(false);
		recList = (InnerListView) findViewById(R.id.card_detail_rec_list);
		recList.setFocusable(false);
		infoAdapter = new CardInfoAdapter(LayoutInflater.from(this));
		privilegeAdapter = new CardDetailListAdapter(LayoutInflater.from(this),TYPE_PRIVILEGE);
		serverAdapter = new CardDetailListAdapter(LayoutInflater.from(this),TYPE_SERVER);
		pointAdapter= new CardDetailListAdapter(LayoutInflater.from(this),TYPE_POINT);
		recAdapter = new OpenCardExclusiveAdapter(this);
		recAdapter.setMode(relativeMode);
		
		infoList.setAdapter(infoAdapter);
		privilegeList.setAdapter(privilegeAdapter);
		serverList.setAdapter(serverAdapter);
		pointList.setAdapter(pointAdapter);
		recList.setAdapter(recAdapter);

		// This view is hidden on every load and is not used anywhere else here.
		View updateDataView = findViewById(R.id.upfavorable_nodata);
		updateDataView.setVisibility(View.GONE);
		applySection = findViewById(R.id.card_detail_apply);
		applyBtnText=(TextView) findViewById(R.id.apply_btn_txt);
		applyInfoButton = findViewById(R.id.modify_apply_info);
		modifyApplyInfoView=findViewById(R.id.modify_apply_info_view);
		applyInfoButton.setOnClickListener(this);
		findViewById(R.id.card_detail_apply_btn).setOnClickListener(this);
		findViewById(R.id.cardinfo_more_line).setOnClickListener(this);
		findViewById(R.id.cardserver_more_line).setOnClickListener(this);
		nodataView.setOnClickListener(this);
		neterrorView.setOnClickListener(this);
		// Done before renderCard so the apply flow has supplement data even before the server
		// answers.
		if (cardDetail!=null) {
			supplementData=findSupplementData(cardDetail.getBankId());
		}
		renderCard();
	}

	/**
	 * Fills the header, logo, applicant count and tags. It runs from the intent's card and again
	 * after the detail arrives.
	 */
	public void renderCard() {
		if (cardDetail==null) {
			return ;
		}
		Utility.displayImageWithNetworkCheck(this, cardImage, cardDetail.getLogoUrl(),R.drawable.poi_default_logo, displayOptions);
		// Concatenating with an empty string hands setText a CharSequence. A numeric count is
		// therefore shown as text and is not looked up as a resource id.
		applyNumText.setText(cardDetail.getApplyNum() + "");
		headerTitle.setText(cardDetail.getCardName());
		// This visibility is provisional; showTags sets it again from its own list. A card level
		// with no tags still shows the layout.
		if (Utility.isListNotEmpty(cardDetail.getCardTagList())) {
			tagLayout.setVisibility(View.VISIBLE);
		}else {
			tagLayout.setVisibility(View.GONE);
		}
		showTags();
	}
	
	/**
	 * Hides the empty and error views, then fetches again. Tapping either of those views also
	 * lands here.
	 */
	public void resetViews() {
		nodataView.setVisibility(View.GONE);
		neterrorView.setVisibility(View.GONE);
		loadCardDetail();
	}
	
	private void loadCardDetail() {
		if (cardDetail!=null) {
			String url = AppConfig.getInstance(this).getCardDetailUrl();
			HashMap<String, String> params=CommonParams.buildCommonParams(this);
			params.put("cardid", cardDetail.getCardId());
		    String bankkey="oc_step1_exibankid";
			// The prefix is stripped from the stored key to get the parameter name. For example,
			// "oc_step1_exibankid" becomes "exibankid", and the stored value is sent under that
			// name.
			String paramName = bankkey.substring(bankkey.indexOf("oc_step1_")+"oc_step1_".length());
			params.put(paramName, AppConfig.getInstance(OpenCardDetailActivity.this).getOpenCardValue("oc_step1_exibankid",""));
			// The common parameters, card id and bank value are sent as request headers, not as
			// query parameters.
			new ApiRequest.Builder().setUrl(url).setHeaders(params).enqueue(new OpenCardDetailCallback(this));
		}
	}

	private void requestCollect() {
		// Only one collect request runs at a time. A second tap while the thread is alive just
		// shows a toast.
		if (collectTask != null && collectTask.isAlive()) {
			showToast("正在请求...");
		} else {
			String path = null;
			// The current state picks the endpoint. A collected card calls the delete URL, and any
			// other card calls the add URL. collectType "2" goes with the card id sent as storeId.
			if (cardDetail.getHaveCollect()) {
				path = AppConfig.getInstance(this).getCheapCollectDelUrl();
			} else {
				path = AppConfig.getInstance(this).getCheapCollectAddUrl();
			}
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("storeId", cardDetail.getCardId());
			params.put("collectType", "2");
			params.put("appId", AppConfig.getInstance(this).getAtlAppId());
			params.put("accessToken", AppConfig.getInstance(this).getAtlToken());
			collectTask = new IndexedXmlRequest(this, handler, path, params);
			collectTask.start();
		}
	}
	
	/**
	 * The icon is chosen from the state before the flip, then the flag is inverted. For example, a
	 * collected card (true) gets the empty icon sc_circle, and the flag becomes false.
	 */
	final void toggleCollectIcon() {
		if (cardDetail.getHaveCollect()) {
			focusImage.setImageResource(R.drawable.sc_circle);
		} else {
			focusImage.setImageResource(R.drawable.sc_circle_done);
		}
		cardDetail.setHaveCollect(!cardDetail.getHaveCollect());
	}
	
	/**
	 * A null obj counts as a failed load. Otherwise the fetched detail replaces cardDetail, and
	 * each section is shown only when its data is present and non-empty.
	 */
	public void onDetailResult(Message msg) {
		OpenCardDetailData data=(OpenCardDetailData) msg.obj;
		if (data == null) {
			showLoadFailed();
		} else {
			cardDetail=data;
			if (cardDetail.getHaveCollect()) {
				focusImage.setImageResource(R.drawable.sc_circle_done);
			} else {
				focusImage.setImageResource(R.drawable.sc_circle);
			}
			if (!TextUtils.isEmpty(cardDetail.getOpenGuidTitle())) {
				guideTitle.setText(cardDetail.getOpenGuidTitle());
				guideView.setVisibility(View.VISIBLE);
			}else {
				guideView.setVisibility(View.GONE);
			}
			if (cardDetail.getCardInfoMap()!=null) {
				infoSection.setVisibility(View.VISIBLE);
				showCardInfo(false);
			}else{
				infoSection.setVisibility(View.GONE);
			}
			if (cardDetail.getCardPrivilegeList()!=null&&cardDetail.getCardPrivilegeList().size()>0) {
				privilegeAdapter.setTitles(cardDetail.getCardPrivilegeList());
				privilegeAdapter.notifyDataSetChanged();
				privilegeSection.setVisibility(View.VISIBLE);
			}else{
				privilegeSection.setVisibility(View.GONE);
			}
			if (cardDetail.getCardServerList()!=null&&cardDetail.getCardServerList().size()>0) {
				serverSection.setVisibility(View.VISIBLE);
				showServerList(false);
			}else{
				serverSection.setVisibility(View.GONE);
			}
			if (cardDetail.getCardPointsRuleList()!=null&&cardDetail.getCardPointsRuleList().size()>0) {
				pointAdapter.setTitles(cardDetail.getCardPointsRuleList());
				pointAdapter.notifyDataSetChanged();
				pointSection.setVisibility(View.VISIBLE);
			}else{
				pointSection.setVisibility(View.GONE);
			}
			if (cardDetail.getRecCardList()!=null&&cardDetail.getRecCardList().size()>0) {
				recAdapter.resetData(cardDetail.getRecCardList());
				recAdapter.notifyDataSetChanged();
				recSection.setVisibility(View.VISIBLE);
			}else{
				recSection.setVisibility(View.GONE);
			}
			// With no apply URL and isNormal not "1", there is no way to apply, so the section is
			// hidden. Otherwise the static FragmentApplyCard.allNormal flag picks which rule sets
			// the button text.
			if (TextUtils.isEmpty(cardDetail.getOpencardUrl())&&!"1".equals(cardDetail.getIsNormal())) {
				applySection.setVisibility(View.GONE);
			}else{
				if (!FragmentApplyCard.allNormal) {
					if (relativeMode==1) {
						
					}
					updateApplyButton();
				}else{
					updateApplyButtonByUrl(cardDetail);
				}
				
			}
			renderCard();
			// If the supplement list is already loaded it is reused. Otherwise it is fetched, and
			// the result comes back through handler as code 1048582.
			if (Utility.isListNotEmpty(OpenCardExclusiveListActivity.supplementData)) {
				recAdapter.setBankList(OpenCardExclusiveListActivity.supplementData);
				if (supplementData==null) {
					supplementData=findSupplementData(cardDetail.getBankId());
				}
			}else{
				requestBankList();
			}
		}
	}

	/**
	 * Example: isNormal "1" shows "立即办卡" whatever the URL is. A URL on cardhost.example with
	 * isNormal not "1" shows the home-visit text "预约上门办卡".
	 */
	private void updateApplyButton(){
		if (TextUtils.isEmpty(cardDetail.getOpencardUrl())&&!"1".equals(cardDetail.getIsNormal())) {
			applySection.setVisibility(View.GONE);
		}else{
			if ("1".equals(cardDetail.getIsNormal())||TextUtils.isEmpty(cardDetail.getOpencardUrl())||!cardDetail.getOpencardUrl().contains("cardhost.example")) {
				applyBtnText.setText("立即办卡");
			}else{
				applyBtnText.setText("预约上门办卡");
			}
			applySection.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Only the URL decides here. An empty URL hides the section, and a URL containing
	 * cardhost.example gets the home-visit text.
	 */
	private void updateApplyButtonByUrl(OpenCardDetailData data){
		if (TextUtils.isEmpty(data.getOpencardUrl())) {
			applySection.setVisibility(View.GONE);
		}else{
			applySection.setVisibility(View.VISIBLE);
			if (cardDetail.getOpencardUrl().contains("cardhost.example")) {
				applyBtnText.setText("预约上门办卡");
			}else{
				applyBtnText.setText("立即申请");
			}
		}
	}

	/**
	 * The collapsed view shows at most four entries, in the map's iteration order. For example,
	 * six entries give the first four, and the "more" row then expands to all six.
	 */
	private void showCardInfo(boolean isAll){
		if (!isAll) {
			LinkedHashMap<String, String> map;
			if (cardDetail.getCardInfoMap().size() > 4) {
				map=new LinkedHashMap<String, String>();
				Iterator<?> it = cardDetail.getCardInfoMap().entrySet().iterator();
				int i = 0;
				while (it.hasNext() && i < 4) {
					Map.Entry<String, String> entry = (Map.Entry<String, String>) it.next();
					i++;
					map.put(entry.getKey(), entry.getValue());
				}
			} else {
				map=(LinkedHashMap<String, String>) cardDetail.getCardInfoMap();
			}
			infoAdapter.setInfoMap(map);
			infoAdapter.notifyDataSetChanged();
		}else {
			infoAdapter.setInfoMap(cardDetail.getCardInfoMap());
			infoAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Same pattern with a limit of three. A list of five shows its first three until expanded.
	 */
	private void showServerList(boolean isAll){
		if (!isAll) {
			List<String> mList;
			if (cardDetail.getCardServerList()!=null&&cardDetail.getCardServerList().size()>3) {
				mList = new ArrayList<String>();
				for (int i=0;i<3;i++) {
					mList.add(cardDetail.getCardServerList().get(i));
				}
			}else{
				mList = cardDetail.getCardServerList();
			}
			serverAdapter.setTitles(mList);
			serverAdapter.notifyDataSetChanged();
		}else {
			serverAdapter.setTitles(cardDetail.getCardServerList());
			serverAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Only shows the failure toast.
	 */
	final void showLoadFailed() {
		showToast("请求失败");
		if (cardList.isEmpty()) {
		}
	}

	/**
	 * Shows each string as a row subtitle. Only privilege rows get the star icon and the title
	 * color.
	 */
	class CardDetailListAdapter extends
			GenericListAdapter<MainQuickData> {
		/**
		 * These fields are overwritten on every getView call and hold only the row being bound.
		 */
		private TextView titleView;
		private ImageView iconView;
		private int type;
		
	public CardDetailListAdapter(LayoutInflater inflater, int type) {
			super(inflater);
			this.type = type;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = null;
			if (convertView == null) {
				v = getInflater().inflate(R.layout.card_detail_server_item,
						parent, false);
			} else {
				v = convertView;
			}
			titleView = (TextView) ViewHolder.get(v, R.id.text);
			iconView = (ImageView) ViewHolder.get(v, R.id.left);
		
			if (getItems() != null && getItems().size() > 0) {
				MainQuickData data = getItems().get(position);
				titleView.setText(data.getSubTitle());
				// Rows of other types keep whatever icon and color the layout, or a recycled row,
				// already has.
				if (type == TYPE_PRIVILEGE) {
					iconView.setImageResource(R.drawable.star);
					titleView.setTextColor(getContext().getResources().getColor(
							R.color.common_title));
				}
			}
			return v;
		}
		
		/**
		 * Wraps each string in a MainQuickData subtitle so that GenericListAdapter can hold it.
		 */
		public void setTitles(List<String> list) {
			List<MainQuickData> dlist = new ArrayList<MainQuickData>();
			for (int i = 0; i < list.size(); i++) {
				MainQuickData md = new MainQuickData();
				md.setSubTitle(list.get(i));
				dlist.add(md);
			}
			updateData(dlist, false);
		}
	}

	/**
	 * Turns each map entry into a row, with the key as title and the value as subtitle.
	 */
	class CardInfoAdapter extends
			GenericListAdapter<MainQuickData> {
		final OpenCardDetailActivity activity = OpenCardDetailActivity.this;

		public CardInfoAdapter(LayoutInflater inflater) {
			super(inflater);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = null;
			if (convertView == null) {
				v = getInflater().inflate(R.layout.card_detail_infolist_item,
						parent, false);
			} else {
				v = convertView;
			}
			TextView titleView = (TextView) ViewHolder.get(v,
					R.id.text1);
			TextView subtitleView = (TextView) ViewHolder.get(v, R.id.text2);
			View leftView= ViewHolder.get(v, R.id.left);
		
			if (getItems() != null && getItems().size() > 0) {
				MainQuickData data = getItems().get(position);
				titleView.setText(data.getTitle());
				subtitleView.setText(data.getSubTitle());
				
				// These four fixed titles get a small grey icon on the right. Every other row
				// clears it, because a recycled row may still carry the icon.
				if ("卡种".equals(titleView.getText().toString())|| "币种".equals(titleView.getText().toString())||
						"滞纳金比例".equals(titleView.getText().toString())||"溢缴款取回手续费".equals(titleView.getText().toString())) {
					titleView.setCompoundDrawablesWithIntrinsicBounds(null,null,getContext().getResources().getDrawable(R.drawable.wh_grey_small), null);
				}else {
					titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}
			}
			// A new listener is set on every bind. It gets the adapter and the row's title view,
			// so a tap on the left area acts on the current row's title.
			leftView.setOnClickListener(new DetailTipClickListener(this, titleView));
			return v;
		}
		
		/**
		 * Rows keep the map's iteration order. An empty map leaves the adapter with no rows.
		 */
		public void setInfoMap(Map<String, String> map) {
			Iterator<?> it = map.entrySet().iterator();
			List<MainQuickData> list = new ArrayList<MainQuickData>();
			while (it.hasNext()) {
				@SuppressWarnings("unchecked")
				Map.Entry<String, String> entry = (Map.Entry<String, String>) it
						.next();
				MainQuickData md = new MainQuickData();
				md.setTitle(entry.getKey());
				md.setSubTitle(entry.getValue());
				list.add(md);
			}
			updateData(list, false);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public void onClick(View v) {
		// One Intent is shared by every case. Each branch sets its own target class and extras
		// before starting it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.header_back:
			finish();
			break;
		case R.id.header_right:
			// Nothing happens when the card has no bank id.
			if (!TextUtils.isEmpty(cardDetail.getBankId())) {
				intent.setClass(this, BankAddrListActivity.class);
				intent.putExtra("bankId", cardDetail.getBankId());
				startActivity(intent);
			}
			break;
		case R.id.collect_btn:
			// The request is only sent when the login helper returns true.
			if (Utility.startActivityIfLoggedIn(this, null, new Intent())) {
				requestCollect();
			}
			break;
		case R.id.credit_btn:
			intent.setClass(this, CreditSaleActivity.class);
			// The bank id is turned into a bank name before it is passed to the next screen.
			intent.putExtra("OPEN_BNAK_KEY", RalbemexMap.getBankNameById(cardDetail.getBankId()));
			startActivity(intent);
			break;
		case R.id.points_btn:
			intent.setClass(this, FontaListActivity.class);
			intent.putExtra("bankId", cardDetail.getBankId());
			startActivity(intent);
			break;
		case R.id.opencard_guid:
			intent.setClass(this, WebActivity.class);
			intent.putExtra("WEBPAGE_TITLE", cardDetail.getOpenGuidTitle());
			intent.putExtra("WEBPAGE_URL", cardDetail.getOpenGuidUrl());
			startActivity(intent);
			break;
		case R.id.cardinfo_more_line:
			if (cardDetail.getCardInfoMap()!=null) {
				// The adapter's row count tells which state the list is in. A count below the map
				// size means it is collapsed, so it expands and the arrow points up. Otherwise it
				// collapses. A map of four or fewer entries always takes the collapse branch.
				if (infoAdapter.getCount()<cardDetail.getCardInfoMap().size()) {
					showCardInfo(true);
					cardInfoMoreArrow.setImageResource(R.drawable.arrow_up);
				}else{
					showCardInfo(false);
					cardInfoMoreArrow.setImageResource(R.drawable.arrow_down);
				}
			}
			break;
		case R.id.cardserver_more_line:
			if (cardDetail.getCardServerList()!=null) {
				// Same toggle for the service list, with a limit of three rows.
				if (serverAdapter.getCount()<cardDetail.getCardServerList().size()) {
					showServerList(true);
					cardServerMoreArrow.setImageResource(R.drawable.arrow_up);
				}else{
					showServerList(false);
					cardServerMoreArrow.setImageResource(R.drawable.arrow_down);
				}
			}
			break;
		case R.id.card_detail_apply_btn:
			onApplyClicked();
			break;
		case R.id.modify_apply_info:
			intent.setClass(this, ApplyCardInformationActivity.class);
			startActivity(intent);
			break;
		case R.id.opencardlist_nodata:
		case R.id.opencardlist_neterror:
			resetViews();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Only a card whose isNormal is "1", while FragmentApplyCard.allNormal is false, stays inside
	 * the app. Every other case falls through to the web page.
	 */
	private void onApplyClicked(){
		AVAnalytics.onEvent(OpenCardDetailActivity.this, "全部银行办卡点击", RalbemexMap.getBankNameById(cardDetail.getBankId()));
		if ("1".equals(cardDetail.getIsNormal())) {
			if (relativeMode==1) {
				
			}
			if (!FragmentApplyCard.allNormal) {
				int lastOpenCardPage=AppConfig.getInstance(this).getLastOpenCardPage();
				// A stored page value below 1900 opens the filter screen. Any other value resumes
				// the application pages through startApplyFlow.
				if (lastOpenCardPage<1900) {
					Intent intent = new Intent(this,OcIntelligentFilterActivity.class);
					intent.putExtra("click_resource", "cardlist");
					intent.putExtra("needSuppleData", supplementData);
					intent.putExtra("relativeList", relativeMode);
					startActivity(intent);
				}else{
					startApplyFlow(cardDetail.getBankId(),cardDetail);
				}
				return;
			}
		}
		openApplyWeb();//如果不是白名单银行走这里,如果是白名单银行而且不能智能申请走这里
	}
	
	private void openApplyWeb(){
		Intent intent = new Intent();
		// FLAG_ACTIVITY_NEW_TASK is set before the target class and extras are added.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(OpenCardDetailActivity.this, WebActivity.class);
		intent.putExtra("IS_APPLYCARD", true);
		intent.putExtra("WEBPAGE_TITLE", cardDetail.getCardName());
		// A fresh request is sent that records an apply count for this card.
		reportCardView(cardDetail.getCardId());
		String eUrl=cardDetail.getOpencardUrl();
		StringBuilder sb = new StringBuilder();
		// For URLs on cardhost.example or partner.example, the city codes, GPS, city name, bank id
		// and card id are packed into one string. That string starts with "&" and is sent
		// URL-encoded as extendInfo, and it is also passed unencoded as an extra.
		if (eUrl.contains("cardhost.example")||eUrl.contains("partner.example")) {
			sb.append("&GDCODE="
					+ AppConfig.getInstance(OpenCardDetailActivity.this)
							.getCityGdcode()
					+ "&HUISHUAKACODE="
					+ AppConfig.getInstance(OpenCardDetailActivity.this)
							.getCityCode()
					+ "&GPS="
					+ AppConfig.getInstance(OpenCardDetailActivity.this)
							.getCityGps()
					+ "&CITYNAME="
					+ AppConfig.getInstance(OpenCardDetailActivity.this)
							.getCityName()
					+ "&BANKID=" + cardDetail.getBankId()
					+ "&CARDID="
					+ cardDetail.getCardId());
			try {
				eUrl=eUrl
        	    			+ "?extendInfo="
        	    			+ URLEncoder.encode(sb.toString(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// If the encoding fails, eUrl keeps its original value and the page opens without
				// extendInfo.
				e.printStackTrace();
			}
			intent.putExtra("WEBPAGE_NEEDEXTENDINFO", true);
			intent.putExtra("WEBPAGE_EXTENDINFO", sb.toString());
			// Extras share one key space, so this string replaces the boolean IS_APPLYCARD put
			// earlier.
			intent.putExtra("IS_APPLYCARD", "IS_APPLYCARD_O2O");
		}else{
			intent.putExtra("IS_APPLYCARD", "IS_APPLYCARD_GUANGFANG");
			intent.putExtra("APPLYCARD_DATA", cardDetail);
		}
		intent.putExtra("WEBPAGE_URL", eUrl);
		startActivity(intent);
	}
	
	/**
	 * Saves the bank and card ids first, so the application pages can read them. It then picks the
	 * page from the stored page number: -1 keeps the default page, 2004 picks the supplement page
	 * or the verification page depending on supplementData, and any other number is looked up in
	 * the map.
	 */
	public void startApplyFlow(String bankId,OpenCardDetailData data) {
		AppConfig.getInstance(this).putOpenCardValue("oc_step2_bankid", bankId);
		AppConfig.getInstance(this).putOpenCardValue("oc_step2_cardid", data.getCardId());
		Intent intent = new Intent();
		Class<?> cls;
		HashMap<Integer, Class<?>> map = new HashMap<Integer, Class<?>>();
		cls = ApplyDataBaseActivity.class;// 默认页面
		map.put(2001, ApplyDataDetailActivity.class);// 内页
		map.put(2002, ApplyDataWorkActivity.class);// 工作
		map.put(2003, ApplyDataContactsActivity.class);// 联系人
		
		int pageNum = AppConfig
				.getInstance(OpenCardDetailActivity.this)
				.getOpenCardPageNumber();
		if (pageNum != -1) {
			if (pageNum == 2004) {
				if (supplementData != null) {
					cls = ApplyDataSupplementActivity.class;
					intent.putExtra("needSuppleData", supplementData);
					intent.putExtra("itemData", data);
					Log.i("needSuppleData", "OpenCardExclusiveListAdapter=needSuppleData===" + supplementData.toString());
					Log.i("itemData", "itemData===" + data.toString());
				} else {
					cls = ApplyDataVerificationCommitActivity.class;
				}
			} else {
				// A page number that is not in the map gives null, and no activity is started.
				cls = map.get(pageNum);
			}
		}
		if (cls != null) {
			intent.setClass(this, cls);
			if (supplementData!=null) {
				intent.putExtra("needSuppleData", supplementData);
			}
			intent.putExtra("needSuppleData", supplementData);
			intent.putExtra("fromPage", ApplyDataSupplementActivity.PAGE_VERIFY);
			intent.putExtra("relativeList", relativeMode);
			
			Log.i("fromPage", "OpenCardExclusiveListAdapter==" + ApplyDataSupplementActivity.PAGE_VERIFY);
			startActivity(intent);
		}
	}

	public void reportCardView(String cardid) {
		String path = AppConfig.getInstance(this).getCardApplyCountsUrl();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("cardid", cardid);
		// A new Handler is created with nothing attached, so this request's result is not acted on
		// here.
		IndexedXmlRequest applyCountRequest = new IndexedXmlRequest(this, new Handler(), path, params);
		applyCountRequest.start();
	}
	
	/**
	 * Builds the tag views, with the card level label first and then each non-empty tag. Margins
	 * and padding are raw pixel values, while setTextSize(12) is in sp.
	 */
	private void showTags() {
		List<String> tagList = cardDetail.getCardTagList();
		ArrayList<View> dataList = new ArrayList<View>();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 10, 10, 0);
		if (!TextUtils.isEmpty(cardDetail.getCardLevel())) {
			TextView cardLevelLabel = new TextView(this);
			cardLevelLabel.setPadding(10, 5, 10, 5);
			cardLevelLabel.setTextSize(12);
			cardLevelLabel.setLayoutParams(params);
			cardLevelLabel.setText(cardDetail.getCardLevel());
			// Gold and titanium levels use the gold style. Platinum, diamond and infinite levels
			// use the purple style, and any other level uses the pink style.
			if ("金卡".equals(cardDetail.getCardLevel())||"钛金卡".equals(cardDetail.getCardLevel())) {
				cardLevelLabel.setTextColor(Color.parseColor("#D9B24D"));
				cardLevelLabel.setBackgroundResource(R.drawable.opencard_tag_gold_bg);
			} else if ("白金卡".equals(cardDetail.getCardLevel())
					|| "钻石卡".equals(cardDetail.getCardLevel())
					|| "无限卡".equals(cardDetail.getCardLevel())) {// 紫色
				cardLevelLabel.setTextColor(Color.parseColor("#928dff"));
				cardLevelLabel.setBackgroundResource(R.drawable.opencard_tag_diamond_bg);
			} else {
				cardLevelLabel.setTextColor(Color.parseColor("#e7b2e1"));
				cardLevelLabel.setBackgroundResource(R.drawable.opencard_tag_common_bg);
			}
			dataList.add(cardLevelLabel);
		}

		if (Utility.isListNotEmpty(tagList)) {
			for (int i = 0; i < tagList.size(); i++) {
				TextView cardTagLabel = new TextView(this);
				// Blank tag strings are skipped. A TextView is still created for them but is never
				// added to the layout.
				if (!TextUtils.isEmpty(tagList.get(i))) {
					cardTagLabel.setText(tagList.get(i));
					cardTagLabel.setPadding(10, 5, 10, 5);
					cardTagLabel
							.setBackgroundResource(R.drawable.opencard_tag_bg);
					cardTagLabel.setTextColor(getResources().getColor(R.color.opencard_list_tag_color));
					cardTagLabel.setTextSize(12);
					cardTagLabel.setLayoutParams(params);
					dataList.add(cardTagLabel);
				}
			}
		}
		// The layout is shown only when at least one label was built. This overrides the
		// visibility that renderCard set from the tag list alone.
		if (dataList.size()>0) {
			tagLayout.setDataList(dataList);
			tagLayout.setVisibility(View.VISIBLE);
		}else{
			tagLayout.setVisibility(View.GONE);
		}
	}
	
	 /**
	  * Network threads post their results here. The message code tells which request a message
	  * belongs to: 1048581 is the card detail, 1048582 is ApplyCardParser's bank list, 9001/9002 answer the collect request,
	  * and 1048576 is a failed request with its text in obj.
	  */
	 Handler handler = new OpenCardDetailHandler(this);
}
