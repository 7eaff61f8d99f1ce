/*
 * Shows a paged list of recommended cards built from the open-card answers saved in AppConfig.
 * requestList sends those answers as a cached JSON string, plus a page number, to the
 * apply-credit-cards URL, and handleListResult resets or appends adapter data by page and by
 * hotFlag. While the hot list (ishot 1) is shown, reaching its last page adds a footer button.
 * That button switches to the full list (ishot 0) and stores enjoy_exclusive as false, so later
 * openings skip the hot list. Supplement field data sits in static fields shared by all instances,
 * and the activity is subscribed to EventBus from onCreate to onDestroy.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralbemex.adapter.OpenCardExclusiveAdapter;
import com.ralbemex.data.ApplyCardStrengthRatingData;
import com.ralbemex.data.ApplyOcStepTwoData;
import com.ralbemex.data.OpenCardDetailData;
import com.ralbemex.data.OpenCardEventData;
import com.ralbemex.net.ApplyCardParser;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.ui.LoadMoreListView;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenCardExclusiveListActivity extends BaseActivity implements View.OnClickListener{

	private static final String TAG=OpenCardExclusiveListActivity.class.getSimpleName();
	LoadMoreListView listView;
	private View emptyView, errorView,headerView,footerView;
	private TextView emptyHint;
	private ImageView frameImage;
	private OpenCardExclusiveAdapter adapter;
	/**
	 * Holds the last page received; handleListResult replaces it on every result and
	 * showEmptyOrError checks it.
	 */
	private List<OpenCardDetailData> details;
	/**
	 * themeId stays null when no positive themeId extra arrives, which keeps the theme key out of
	 * the request JSON.
	 */
	private String themeId,enjoyExclusive;
	/**
	 * totalPages comes from msg.arg1 of each result; pageNo is the page sent as pn minus one.
	 */
	int totalPages=0;
	int pageNo=0;
	String hotFlag;//1:初始请求；0:点击了footer之后的请求
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_opencard_exclusive_list);
		EventBus.getDefault().register(this);
		int themeIdInt=getIntent().getIntExtra("themeId", 0);
		if(themeIdInt>0){
			themeId=""+themeIdInt;
		}
		enjoyExclusive=AppConfig.getInstance(this).getOpenCardValue("enjoy_exclusive", "");
		initViews();
		requestSupplement();
		// The hot list is skipped once the user has left it, or for themes 11, 6 and 14; hotFlag
		// then stays null and no ishot is sent.
		if("false".equals(enjoyExclusive)||"11".equals(themeId)||"6".equals(themeId)||"14".equals(themeId)){//快速办卡，提额升级，免年费
			requestList((String)null);
		}else{
			hotFlag=1+"";
			requestList(1+"");
		}
	}
	
	/**
	 * Static, so both lists outlive this activity and are shared by every instance; propertyNames
	 * is filled only by loadSupplementData.
	 */
	public static ArrayList<ApplyOcStepTwoData> supplementData=null;
	public static ArrayList<String> propertyNames=null;
	/**
	 * Needs adapter, so it must run after initViews. A non-null deserialized list replaces the
	 * static supplementData before it reaches the adapter.
	 */
	private void requestSupplement(){
		ArrayList<ApplyOcStepTwoData> cachedSp=Utility.deserializeList(this, AppConfig.getInstance(this).getSupplementSerializeData());
		if(cachedSp!=null){
			supplementData=cachedSp;
			adapter.setBankList(supplementData);
		}
		Log.i("OpenCardExclus","applySuppleData"+supplementData);
		String url=AppConfig.getInstance(this).getApplyCreditFieldUrl();
		HashMap<String, String> params = new HashMap<String,String>();
		// The parser runs on its own thread and reports back through handler.
		ApplyCardParser parser=new ApplyCardParser(this, handler, url, params);
		parser.start();
	}
	Handler handler=new OpenCardExclusiveHandler(this);
	/**
	 * Chooses the source in this order: a freshly deserialized cache, then the static list already
	 * held, then ApplyCardParser's local config. propertyNames is rebuilt on every call and keeps
	 * each property name once, in first-seen order; an empty or null list leaves it empty.
	 */
	void loadSupplementData(Message msg){
		ArrayList<ApplyOcStepTwoData> tempSp=Utility.deserializeList(this, AppConfig.getInstance(this).getSupplementSerializeData());
		if(tempSp!=null)supplementData=tempSp;
		if(supplementData==null){
			Log.i("applySuppleData", "读取本地的办卡补充信息");
			supplementData=ApplyCardParser.loadLocalConfig(this);
		}
		propertyNames=new ArrayList<String>();
		if(Utility.isListNotEmpty(supplementData)){
			adapter.setBankList(supplementData);
			for (ApplyOcStepTwoData data : supplementData) {
				for (ApplyOcStepTwoData.Property property : data.getPropertys()) {
					if(!propertyNames.contains(property.getProperty())){
						propertyNames.add(property.getProperty());
					}
				}
			}
		}
	}
	
	/**
	 * Holds the JSON body that buildRequestJson builds once and reuses for every page until a
	 * rebuild.
	 */
	private String cachedParams;
	ApplyCardStrengthRatingData strengthRating;
	private void initViews(){
		TextView titleView=(TextView)findViewById(R.id.header_title);
		titleView.setText(getResources().getString(R.string.exclusive_list_title));
		if("11".equals(themeId)){
			titleView.setText(getResources().getString(R.string.applycard_main_theme_quick));
		}else if("6".equals(themeId)){
			titleView.setText(getResources().getString(R.string.applycard_main_theme_higher));
		}else if("14".equals(themeId)){
			titleView.setText(getResources().getString(R.string.applycard_main_theme_free));
		}
		TextView rightView=(TextView)findViewById(R.id.header_right);
		rightView.setText(getResources().getString(R.string.exclusive_list_right));
		rightView.setTextColor(getResources().getColor(R.color.apply_card_btn));
		rightView.setOnClickListener(this);
		View backView=findViewById(R.id.header_back);
		backView.setOnClickListener(this);
		
		listView=(LoadMoreListView) findViewById(R.id.exclusive_list);
		emptyView = findViewById(R.id.nodata);
		emptyHint = (TextView) emptyView.findViewById(R.id.nodata_hint);
		emptyHint.setText(getResources().getString(R.string.exclusive_list_nodata_tip));
		errorView = findViewById(R.id.neterror);
		emptyView.setOnClickListener(this);
		errorView.setOnClickListener(this);
		headerView=LayoutInflater.from(this).inflate(R.layout.opencard_exclusive_list_header, null);
		frameImage=(ImageView) headerView.findViewById(R.id.frame_img);
		startMonkeyAnimation();
		listView.addHeaderView(headerView);
		listView.setLoadMoreListen(new ExclusiveLoadMoreListener(this));
		adapter=new OpenCardExclusiveAdapter(this);
		adapter.setMode(2);
		// A list left in the static field by an earlier instance reaches the adapter before any
		// request returns.
		if(supplementData!=null){
			adapter.setBankList(supplementData);
		}
		listView.setAdapter(adapter);
		listView.hideLoading();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate; onEventMainThread receives events until this
		// point.
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * A card followed or unfollowed on its detail page brings the list again from its first page.
	 */
	public void onEventMainThread(OpenCardEventData data){
		// Uses the enjoyExclusive value read in onCreate; the theme ids checked there play no part
		// here.
		pageNo=0;
		if("false".equals(enjoyExclusive)){
			requestList((String)null);
		}else{
			hotFlag=1+"";
			requestList(1+"");
		}
	}
	
	AnimationDrawable monkeyAnimation;
	/**
	 * Nine frames of 100 ms each make a 900 ms loop, which repeats because setOneShot is false; it
	 * plays as the header image's background.
	 */
	private void startMonkeyAnimation(){
		monkeyAnimation = new AnimationDrawable();  
		monkeyAnimation.addFrame(getResources().getDrawable(R.drawable.monkey1),100);
		monkeyAnimation.addFrame(getResources().getDrawable(R.drawable.monkey2),100);
		monkeyAnimation.addFrame(getResources().getDrawable(R.drawable.monkey3),100);
		monkeyAnimation.addFrame(getResources().getDrawable(R.drawable.monkey4),100);
		monkeyAnimation.addFrame(getResources().getDrawable(R.drawable.monkey5),100);
		monkeyAnimation.addFrame(getResources().getDrawable(R.drawable.monkey6),100);
		monkeyAnimation.addFrame(getResources().getDrawable(R.drawable.monkey7),100);
		monkeyAnimation.addFrame(getResources().getDrawable(R.drawable.monkey8),100);
		monkeyAnimation.addFrame(getResources().getDrawable(R.drawable.monkey9),100);
        monkeyAnimation.setOneShot(false);
        frameImage.setBackgroundDrawable(monkeyAnimation);
        monkeyAnimation.start();
	}
	
	/**
	 * The hotFlag parameter shadows the field: only the parameter decides whether ishot is sent,
	 * while handleListResult reads the field. The page sent is pageNo+1 with 10 per page, so
	 * pageNo 0 asks for page 1.
	 */
	void requestList(String hotFlag){
		String url=AppConfig.getInstance(this).getApplyCreditCardsUrl();
		HashMap<String,String> params=CommonParams.buildCommonParams(this);
		params.put("data", buildRequestJson(false));
		params.put("pn",""+(pageNo+1));
		params.put("ps","10");
		params.put("ltype",1+"");
		if(!TextUtils.isEmpty(hotFlag)){
			params.put("ishot", hotFlag);
		}
		String key="oc_step1_exibankid";
		String paramValue=AppConfig.getInstance(this).getOpenCardValue(key, "");
		// Strips the oc_step1_ prefix, so the saved bank ids go out under exibankid; an empty
		// string is sent when nothing was saved.
		params.put(key.substring(key.indexOf("oc_step1_")+"oc_step1_".length()), paramValue);
		new ApiRequest.Builder().setUrl(url).setHeaders(params).enqueue(new OpenCardExclusiveListCallback(this));
		listView.showLoading();
	}
	
	/**
	 * With rebuild false, a non-empty cached string is returned unchanged, so a theme change must
	 * pass true. Each saved step-one entry is added with its oc_step1_ prefix removed
	 * (oc_step1_exibankid becomes exibankid), then the theme under theme when it is set, and the
	 * city code under icityid.
	 */
	private String buildRequestJson(boolean rebuild){
		if(!TextUtils.isEmpty(cachedParams)&&!rebuild){
			return cachedParams;
		}
		JSONObject jsonObject=new JSONObject();
		Map<String, String> step1=AppConfig.getInstance(this).getOpenCardStep1();
		for (Map.Entry<String, String> entry : step1.entrySet()) {
			jsonObject.put(entry.getKey().substring(entry.getKey().indexOf("oc_step1_")+"oc_step1_".length()), entry.getValue());
		}
		if(!TextUtils.isEmpty(themeId)){
			String key = "oc_step1_theme";
			jsonObject.put(key.substring(key.indexOf("oc_step1_")+"oc_step1_".length()), themeId);
		}
		//加入城市编码
		jsonObject.put("icityid", AppConfig.getInstance(this).getCityCode());
		cachedParams=jsonObject.toJSONString();
		return cachedParams;
	}
	
	/**
	 * msg.obj carries the page's cards and arg1 the total page count. An empty first page in
	 * full-list mode (hotFlag 0) goes only to the footer check, because hot cards may already fill
	 * the list; in any other mode it shows the empty or error view.
	 */
	public void handleListResult(Message msg){
		details=(List<OpenCardDetailData>) msg.obj;
		totalPages=msg.arg1;
		if(details.size()<=0&&pageNo==1){
			if("0".equals(hotFlag)){
				showFooter();
			}else{
				showEmptyOrError();
			}
			return;
		}
		/*优先使用hotFlag*/
		if(!TextUtils.isEmpty(hotFlag)){
			if("1".equals(hotFlag)){
				if(pageNo==1){
					adapter.resetData(details);
				}else{
					adapter.appendData(details);
				}
				showFooter();
			}else{
				// In full-list mode every page is appended, page 1 included, so its cards follow
				// the hot cards already shown.
				adapter.appendData(details);
			}
		}else{
			//第一页的搜索，刷新所有
			if(pageNo==1){
				adapter.resetData(details);
			}else{
				adapter.appendData(details);
			}
		}
		listView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * The footer is inflated once and reused. It is added only when the last page has arrived:
	 * with totalPages 3 it appears after page 3, not after pages 1 or 2, and removeFooter is then
	 * called on the list.
	 */
	private void showFooter(){
		if(footerView==null){
			footerView=LayoutInflater.from(this).inflate(R.layout.oc_exclusive_footer, listView,false);
			footerView.findViewById(R.id.load_btn).setOnClickListener(this);
		}
		if(pageNo==totalPages){
			listView.addFooterView(footerView);
			listView.removeFooter();
		}
	}
	
	final void showEmptyOrError() {
		// Does nothing while the current page has cards.
		if (!Utility.isListNotEmpty(details)) {
			listView.setVisibility(View.GONE);
			if (Utility.isNetworkAvailable(this)) {
				errorView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			} else {
				errorView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.header_back:
				finish();
				break;
			case R.id.header_right:
				// Opens the filter screen for a result under request code 10004 and passes the
				// current theme ids, which may be null.
				Intent intent=new Intent(this,OcIntelligentFilterActivity.class);
				intent.putExtra("pageId", 1000);
				intent.putExtra("startActivityForResult", true);
				intent.putExtra("initIds",themeId);
				this.startActivityForResult(intent, 10004);
				break;
			case R.id.nodata:
			case R.id.neterror:
				reload();
				break;
			case R.id.load_btn:
				// Switches from the hot list to the full list starting at page 1, swaps the button
				// footer back for the list's own footer, and stores enjoy_exclusive as false so
				// onCreate skips the hot list next time.
				pageNo=0;
				hotFlag=0+"";
				requestList(0+"");
				listView.removeFooterView(footerView);
				listView.addFooter();
				listView.showLoading();
				AppConfig.getInstance(this).putOpenCardValue("enjoy_exclusive", "false");
				break;
			case R.id.exclusive_list_header://查看办卡资格
				startActivity(new Intent(this,ApplyCardInformationActivity.class));
				break;
			case R.id.refresh_btn://刷新
					adapter.clearData();
					// Keeps the current page and asks for the next one unless the last page is
					// reached. With totalPages 5 and pageNo 2 it requests pn 3; with pageNo 5 it
					// starts over at pn 1.
					pageNo=(pageNo>=totalPages)?0:pageNo;
					requestList((String)null);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==10004&&resultCode==RESULT_OK){
			themeId=data.getStringExtra("themeId");
			if(!TextUtils.isEmpty(themeId)){
				String[] themeIds=themeId.split(",");
				// A result listing exactly 8 comma-separated ids becomes an empty theme; for
				// example, 1,2,3,4,5,6,7,8 becomes empty, so no theme key goes into the JSON.
				if(themeIds.length==8){
					themeId="";
				}
			}
			// The cached JSON still holds the old theme, so it must be rebuilt before the page-1
			// request.
			buildRequestJson(true);
			pageNo=0;
			requestList((String)null);
		}
	}
	
	/**
	 * Retries from the empty or error view: page 1, without ishot.
	 */
	private void reload(){
		pageNo=0;
		requestList((String)null);
	}
}
