/*
 * Shows a points home screen: a header with a looping image banner, page dots and an expandable
 * account list, above a refreshable list fed by PointsFontaAdapter. The XListView reports
 * refreshes to onRefresh, which sends a request with the common parameters and the user's bank id.
 * The parsed PointsData reaches onPointsLoaded, which fills both adapters. The bank id read in
 * onCreate is kept so that returning from the screen opened with request 1991 reloads only when
 * the stored bank has changed. The banner loop is stopped in onPause and turned back on in
 * onResume.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVAnalytics;
import com.ralbemex.adapter.LocalBannerPagerAdapter;
import com.ralbemex.adapter.PointsFontaAdapter;
import com.ralbemex.adapter.PointsAccountAdapter;
import com.ralbemex.data.FontaData;
import com.ralbemex.data.PointsData;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.ui.InnerExpandableListView;
import com.ralbemex.ui.NewLooperPager;
import com.ralbemex.ui.XListView;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PointsLifeActivity extends BaseActivity implements View.OnClickListener, XListView.XListListener {
	
	XListView mainListView;
	LocalBannerPagerAdapter bannerAdapter;
	LinearLayout dotsContainer;
	
	private List<FontaData> fontaList;
	private List<Integer> bannerImages;
	private PointsFontaAdapter mainAdapter;
	private PointsAccountAdapter accountAdapter;
	private InnerExpandableListView accountList;
	private NewLooperPager bannerPager;
	private View applyButton;
	private View addCardView;
	private View pointsAddView;
	private TextView headerRightText;
	private String bankId;
	final int visibleCount = 5;
	private PointsData pointsData = null;
	Handler handler = new PointsLifeHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pointslife);
		AVAnalytics.onEvent(this, "积分商城","积分首页");
		bankId = AppConfig.getInstance(this).getUserBank();
		initViews();
		// Refresh is enabled and started only after initViews has registered this activity as the
		// XListView listener.
		mainListView.enableRefresh();
		mainListView.startRefresh();

	}


	@Override
	protected void onPause() {
		super.onPause();
		// The isLooping checks keep onPause and onResume from setting a loop state the pager
		// already has.
		if(bannerPager.isLooping()){
			bannerPager.setLoop(false);
		}
		
	}


	@Override
	protected void onResume() {
		super.onResume();
		if(!bannerPager.isLooping()){
			bannerPager.setLoop(true);
		}
	}


	public void initViews(){
		TextView titleText = (TextView)findViewById(R.id.header_title);
		titleText.setText("积分生活");
		mainListView = (XListView) findViewById(R.id.main_list);
		
		findViewById(R.id.header_back).setOnClickListener(this);
		headerRightText = (TextView)findViewById(R.id.header_right);
		headerRightText.setVisibility(View.VISIBLE);
		headerRightText.setText("关注");
		Drawable rightDrawable = getResources().getDrawable(R.drawable.add_focus);
		headerRightText.setCompoundDrawablesWithIntrinsicBounds(rightDrawable, null, null, null);
		headerRightText.setOnClickListener(this);


		// The header is inflated without a parent and added through addHeaderView, so the banner,
		// dots and account list scroll with the main list rows.
		View headerView = LayoutInflater.from(this).inflate(R.layout.pointslife_header, null);
		bannerPager = (NewLooperPager) headerView.findViewById(R.id.pointslife_banner_pagger);
		dotsContainer = (LinearLayout) headerView.findViewById(R.id.pointslife_banner_dots);
		accountList = (InnerExpandableListView) headerView.findViewById(R.id.pointslife_myaccount_list);
		addCardView = headerView.findViewById(R.id.add_card);
		addCardView.setOnClickListener(this);
		applyButton = findViewById(R.id.card_detail_apply_btn);
		applyButton.setOnClickListener(this);
		pointsAddView = findViewById(R.id.points_life_add);
		headerView.findViewById(R.id.pointslife_more).setOnClickListener(this);
		bannerAdapter = new LocalBannerPagerAdapter(this);
		bannerPager.setAdapter(bannerAdapter);

		accountAdapter = new PointsAccountAdapter(this);
		accountList.setAdapter(accountAdapter);
		mainAdapter = new PointsFontaAdapter(this);
		mainListView.addHeaderView(headerView);
		View view = new View(this);
		int height = Utility.dipToPx(this, getResources().getDimension(R.dimen.email_import_linear_height));
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
		view.setLayoutParams(params);
		mainListView.addFooterView(createFooterView());
		mainListView.setAdapter(mainAdapter);
		mainListView.setXListViewListener(this);
		
		// The banner holds a single local image, so updateBannerDots below draws one dot, hides
		// the dot row and sets no page change listener.
		bannerImages = new ArrayList<Integer>();
		Drawable drawable_1 = getResources().getDrawable(R.drawable.pointslife_banner);
		bannerImages.add(R.drawable.pointslife_banner);
		bannerAdapter.setImageIds(bannerImages);
		bannerPager.startLoop();
		updateBannerDots(bannerImages);
	}
    public View createFooterView(){
        // The footer is inflated without a parent for use as a list footer, and a tap anywhere on
        // it goes to OpenFontaListListener.
        View footerView = LayoutInflater.from(this).inflate(R.layout.pointslife_footer,null);
        footerView.setOnClickListener(new OpenFontaListListener(this));
        return footerView;
    }

	/**
	 * Expects msg.obj to be a PointsData or null, and a null object leaves every view as it was.
	 * The main list is replaced only with a non-empty list, so an empty result keeps the rows from
	 * an earlier load, while the account adapter always receives the new data.
	 */
	public void onPointsLoaded(Message msg){
		pointsData = (PointsData) msg.obj;
		if(pointsData!=null){
			fontaList = pointsData.getFontaList();
			if(fontaList!=null && fontaList.size()>0){
				mainAdapter.replaceData(fontaList);
			}
			accountAdapter.setPointsData(pointsData);
			accountAdapter.notifyDataSetChanged();
            // The add-card view is shown once the data carries at least one account.
            if(Utility.isListNotEmpty(pointsData.getPointsAccountDataList())){
                addCardView.setVisibility(View.VISIBLE);
            }
		}
	}
	
	private void loadPointsData(){
	    // The bank id is read from AppConfig on every call rather than from the bankId field, so a
	    // reload after a bank change sends the new value.
	    String url = AppConfig.getInstance(this).getJfIndexUrl();
	    HashMap<String,String> map = CommonParams.buildCommonParams(this);
	    map.put("ibankid",AppConfig.getInstance(this).getUserBank());
	    // The parameters go out as request headers, and the reply is handled asynchronously by a
	    // PointsXmlCallback holding this activity.
	    new ApiRequest.Builder().setUrl(url).setHeaders(map).enqueue(new PointsXmlCallback(this));
	}

	/**
	 * Rebuilds the dot row from scratch with one ImageView per banner image. The first dot is
	 * drawn as selected, and each later one gets a left padding of 5dp converted to pixels, for
	 * example 10 px at density 2.0.
	 */
	private void updateBannerDots(List<Integer> data){
		if(data!=null){
			float density = getResources().getDisplayMetrics().density;
			int padding = (int) (5 * density);
			dotsContainer.removeAllViews();
			for(int i=0;i<data.size();i++){
				ImageView imageView = new ImageView(this);
				if(i==0){
					imageView.setImageResource(R.drawable.guide_pot_sel_gray);
					imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				}else{
					imageView.setImageResource(R.drawable.guide_pot_nor_gray);
					imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					imageView.setPadding(padding, 0, 0, 0);
				}
				dotsContainer.addView(imageView);
			}
			// A row with one dot or none is hidden, and the page change listener is attached only
			// when the banner adapter reports more than one page.
			if(dotsContainer.getChildCount()<=1){
				dotsContainer.setVisibility(View.GONE);
			}else{
				dotsContainer.setVisibility(View.VISIBLE);
			}
			if(bannerAdapter.getCount()>1){
				bannerPager.setOnPageChangeListener(new PointsPageChangeListener(this));
			}

		}
	}


	@Override
	public void onRefresh() {
		loadPointsData();

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 1991, the code used when the header's right button opens MyCreditActivity,
		// is handled, and only when the stored user bank differs from the one last loaded. bankId
		// is then updated, so a later return with the same bank does not reload.
		if (requestCode == 1991 && !bankId.equals(AppConfig.getInstance(this).getUserBank())) {
			loadPointsData();
			bankId = AppConfig.getInstance(this).getUserBank();
		}
	}
	
    @Override
    public void onClick(View v) {
		Intent intent = new Intent();
        switch (v.getId()) {
        case R.id.header_back:
            finish();
            break;
        case R.id.header_right:
        	intent.setClass(this, MyCreditActivity.class);
        	// The three-argument form with an options Bundle exists from API level 16, and older
        	// devices use the two-argument call with the same request code.
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				startActivityForResult(intent, 1991, null);
			} else {
				startActivityForResult(intent, 1991);
			}
        	break; 
		// The apply button and the header's add-card view both lead to BankListActivity through
		// Utility's login check.
		case R.id.card_detail_apply_btn:
		case R.id.add_card:
			AVAnalytics.onEvent(this, "积分商城", "积分页面进入导入信用卡");
			Utility.startActivityIfLoggedIn(this, BankListActivity.class, new Intent());
			break;
		case R.id.pointslife_more:
			intent.setClass(this, FontaListActivity.class);
			startActivity(intent);
			
			break;
        default:
            break;
        }
    }
    

}
