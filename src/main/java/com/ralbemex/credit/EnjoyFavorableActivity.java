/*
 * Builds a discounts page made of one header layout that is added to an XListView as a footer. The
 * header holds a fixed four-entry class grid, three card-discount grids given max sizes 4, 2 and
 * 2, and market and coupon grids. onRefresh sends the user's followed bank ids to the cheap-offers
 * URL; it is tied to a refresh started on create, after a city event and after the focus-bank
 * event. updateSections pushes whatever the five lists hold into their adapters and hides empty
 * sections. updateFocusState switches between the no-bank prompt and the bank-logo view based on
 * the stored bank string.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralbemex.adapter.HolderListAdapter;
import com.ralbemex.data.City;
import com.ralbemex.data.FavorableClassData;
import com.ralbemex.data.FavorableGridData;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.ui.CreditFavorableGrid;
import com.ralbemex.ui.FocusBankLogoView;
import com.ralbemex.ui.InnerGridView;
import com.ralbemex.ui.XListView;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class EnjoyFavorableActivity extends BaseActivity implements
		View.OnClickListener, XListView.XListListener {

	XListView favorableList;

	private TextView cityLocation;
	private View noFocusView;
	private View hasFocusView;
    private View cateView;
    private View entertainmentView;
    private View tradeView;
    private View marketView;
    private View couponView;
    private View cardFavorableTitle;
	private InnerGridView classGridView;
    private CreditFavorableGrid cateGrid;
    private CreditFavorableGrid entertainmentGrid;
    private CreditFavorableGrid tradeGrid;
	private InnerGridView couponGridView;
	private InnerGridView marketGridView;

	private FocusBankLogoView focusBankLogo;
	private View headerRight, redDot;

	/**
	 * Holds four fixed entries that initClassList builds before initViews hands the list to the
	 * class adapter.
	 */
	private List<FavorableClassData> classList;
	private HolderListAdapter classAdapter,couponAdapter,marketAdapter;

    /**
     * These start null. setupAdapters passes them as they are, and updateSections re-reads them
     * each time it is called.
     */
    List<FavorableGridData> cateList, entertainmentList, tradeList, couponList, marketList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_enjoy_favorable);
        getWindow().setBackgroundDrawable(null);
		// Paired with the unregister in onDestroy.
		EventBus.getDefault().register(this);

		classList = new ArrayList<FavorableClassData>();
		// Order matters here. initClassList must fill classList before initViews builds the class
		// adapter, and initViews must run before updateFocusState, which uses the header views.
		initClassList();
		initViews();
        updateFocusState();
        favorableList.enableRefresh();
        favorableList.startRefresh();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The red dot is re-read from the stored new-favor flag each time the screen resumes.
		if(AppConfig.getInstance(this).isNewFavor()){
			redDot.setVisibility(View.VISIBLE);
		}else{
			redDot.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void initViews(){
		cityLocation = (TextView) findViewById(R.id.favorable_citylocation);
		cityLocation.setText(AppConfig.getInstance(this).getCityName());
		cityLocation.setOnClickListener(this);
		findViewById(R.id.header_back).setOnClickListener(this);

		favorableList = (XListView) findViewById(R.id.favorable_list);
		// The header is inflated with a null parent, so no container's layout params are applied
		// to its root.
		View headerView = LayoutInflater.from(this).inflate(R.layout.enjoy_favorable_header, null);
		noFocusView = headerView.findViewById(R.id.no_focus);
		hasFocusView = headerView.findViewById(R.id.has_focus);
        cateView = headerView.findViewById(R.id.cate);
        entertainmentView = headerView.findViewById(R.id.entertainment);
        tradeView = headerView.findViewById(R.id.trade);
        marketView = headerView.findViewById(R.id.market);
        couponView = headerView.findViewById(R.id.coupon);
        cardFavorableTitle = headerView.findViewById(R.id.card_favorable_title);
        focusBankLogo = (FocusBankLogoView) headerView.findViewById(R.id.focus_banks);
		headerRight = findViewById(R.id.header_right);
		redDot = findViewById(R.id.dian_red);
		noFocusView.setOnClickListener(this);
		hasFocusView.setOnClickListener(this);
		headerRight.setOnClickListener(this);
		headerView.findViewById(R.id.favorable_cate_more).setOnClickListener(this);
		headerView.findViewById(R.id.favorable_entertainment_more).setOnClickListener(this);
		headerView.findViewById(R.id.favorable_trade_more).setOnClickListener(this);
		headerView.findViewById(R.id.favorable_marketsale_more).setOnClickListener(this);
		headerView.findViewById(R.id.favorable_couponsale_more).setOnClickListener(this);

		classGridView = (InnerGridView) headerView.findViewById(R.id.favorable_class_gridview);
        cateGrid = (CreditFavorableGrid) headerView.findViewById(R.id.favorable_cate_gridview);
        cateGrid.setMaxSize(4);
        entertainmentGrid = (CreditFavorableGrid) headerView.findViewById(R.id.favorable_entertainment_gridview);
        entertainmentGrid.setMaxSize(2);
        tradeGrid = (CreditFavorableGrid) headerView.findViewById(R.id.favorable_trade_gridview);
        tradeGrid.setMaxSize(2);
		couponGridView = (InnerGridView) headerView.findViewById(R.id.favorable_coupon_gridview);
		marketGridView = (InnerGridView) headerView.findViewById(R.id.favorable_market_gridview);
		setupAdapters();
		favorableList.addFooterView(headerView);
		favorableList.setAdapter(null);
        favorableList.setXListViewListener(this);
	}

	private void setupAdapters(){
		//通用分类
		classGridView.setAdapter(classAdapter = new FavorableClassAdapter(this,this,R.layout.enjoy_favorable_class_item,classList));

        //吃喝玩乐
        cateGrid.setData(cateList);
        entertainmentGrid.setData(entertainmentList);
        tradeGrid.setData(tradeList);

		//商超促销
		marketGridView.setAdapter(marketAdapter = new SupermarketAdapter(this,this,SuperMarketPhotoViewActivity.class,R.layout.enjoy_favorable_market_item));
		//连锁优惠劵
		couponGridView.setAdapter(couponAdapter = new CouponShopAdapter(this,this,CouponListActivity.class,R.layout.enjoy_favorable_market_item));
	}

	private void requestFocusBanks(){
		HashMap<String, String> headers = CommonParams.buildCommonParams(this);
		// Stored bank ids are '#'-separated and sent comma-separated, so "3#7" becomes "3,7".
		// replaceAll on a null stored value would throw.
		headers.put("ibankids", AppConfig.getInstance(this).getUserBank().replaceAll("#",","));
        String url = AppConfig.getInstance(this).getEnjoyCheapUrl();
		new ApiRequest.Builder().setUrl(url)
                .setHeaders(headers).enqueue(new EnjoyFavorableCallback(this));
	}

	private void initClassList(){
		// imageIds and names are parallel arrays; the loop runs over imageIds.length, so names
		// needs at least as many entries.
		int[] imageIds = new int[]{
                R.drawable.ic_card,
                R.drawable.ic_xun,
				R.drawable.ic_quan,
				R.drawable.ic_supermaket
		};
		String[] names = new String[]{
				"刷卡优惠",
				"特惠快讯",
				"连锁优惠券",
		        "超市促销"
		};
		FavorableClassData classData;
		for(int i=0;i<imageIds.length;i++){
			classData = new FavorableClassData();
			classData.setImgResId(imageIds[i]);
			classData.setName(names[i]);
			classList.add(classData);
		}
	}
	
	/**
	 * On a city event, the stored city name is re-read and the list is reloaded.
	 */
	public void onEventMainThread(City city){
		cityLocation.setText(AppConfig.getInstance(this).getCityName());
        favorableList.startRefresh();
	}

	public void onEventMainThread(Integer source){
		// Only the value 190 updates the focus state and reloads; other Integer events are
		// ignored. The comparison unboxes source, so a null Integer would throw.
		if(190 == source){
			updateFocusState();
            favorableList.startRefresh();
		}
	}

	private void updateFocusState(){
		String banks = AppConfig.getInstance(this).getUserBank();
		// An empty or null bank string shows the prompt view. Otherwise the string is split on
		// '#', so "3#7" gives the ids "3" and "7" for the logos.
		if(TextUtils.isEmpty(banks)){
			noFocusView.setVisibility(View.VISIBLE);
			hasFocusView.setVisibility(View.GONE);
		}else{
			noFocusView.setVisibility(View.GONE);
			hasFocusView.setVisibility(View.VISIBLE);
			focusBankLogo.setBankIds(Arrays.asList(banks.split("#")));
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
			// -1 is passed under FAVORITE_TYPE_KEY, and the login gate is left to
			// Utility.startActivityIfLoggedIn.
			intent.putExtra("FAVORITE_TYPE_KEY", -1);
			Utility.startActivityIfLoggedIn(this, MyFavourateActivity.class, intent);
			break;
		case R.id.favorable_citylocation:
			intent.setClass(this, CityPickerActivity.class);
			startActivity(intent);
			break;
		case R.id.favorable_cate_more:
			intent.setClass(this, CreditSaleActivity.class);
			// Each "more" link opens CreditSaleActivity with its own level-1 class (1, 3 or 7) and
			// level-2 class 0.
			intent.putExtra("CLASS_LEVLE1_KEY", 1);
			intent.putExtra("CLASS_LEVLE2_KEY", 0);
			startActivity(intent);
			break;
		case R.id.favorable_entertainment_more:
			intent.setClass(this, CreditSaleActivity.class);
			intent.putExtra("CLASS_LEVLE1_KEY", 3);
			intent.putExtra("CLASS_LEVLE2_KEY", 0);
			startActivity(intent);
			break;
		case R.id.favorable_trade_more:
			intent.setClass(this, CreditSaleActivity.class);
			intent.putExtra("CLASS_LEVLE1_KEY", 7);
			intent.putExtra("CLASS_LEVLE2_KEY", 0);
			startActivity(intent);
			break;
			case R.id.favorable_couponsale_more:
				intent.setClass(this, CouponShopActivity.class);
				startActivity(intent);
				break;
			case R.id.favorable_marketsale_more:
				intent.setClass(this, SupermarketListActivity.class);
				startActivity(intent);
				break;
		case R.id.no_focus:
		// Both focus states open the same MyCreditActivity.
		case R.id.has_focus:
			intent.setClass(this, MyCreditActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

    @Override
    public void onRefresh() {
        // Every refresh re-sends the followed-bank request, with the result handled by
        // EnjoyFavorableCallback.
        requestFocusBanks();
    }

    /**
     * Call this after the five lists are replaced. Each section shows only for a non-empty list,
     * and the card title shows if any of the three card lists is non-empty. For example, empty
     * cate and trade lists with one entertainment item show the title and only the entertainment
     * section.
     */
    final void updateSections(){
        cateGrid.getCommonAdapter().setItems(cateList);
        entertainmentGrid.getCommonAdapter().setItems(entertainmentList);
        tradeGrid.getCommonAdapter().setItems(tradeList);
        couponAdapter.setItems(couponList);
        marketAdapter.setItems(marketList);
        if(Utility.isListNotEmpty(cateList)){
            cateView.setVisibility(View.VISIBLE);
        }else{
            cateView.setVisibility(View.GONE);
        }
        if(Utility.isListNotEmpty(entertainmentList)){
            entertainmentView.setVisibility(View.VISIBLE);
        }else{
            entertainmentView.setVisibility(View.GONE);
        }
        if(Utility.isListNotEmpty(tradeList)){
            tradeView.setVisibility(View.VISIBLE);
        }else{
            tradeView.setVisibility(View.GONE);
        }
        if(Utility.isListNotEmpty(couponList)){
            couponView.setVisibility(View.VISIBLE);
        }else{
            couponView.setVisibility(View.GONE);
        }
        if(Utility.isListNotEmpty(marketList)){
            marketView.setVisibility(View.VISIBLE);
        }else{
            marketView.setVisibility(View.GONE);
        }
        if(Utility.isListNotEmpty(cateList) || Utility.isListNotEmpty(entertainmentList) || Utility.isListNotEmpty(tradeList)){
            cardFavorableTitle.setVisibility(View.VISIBLE);
        }else{
            cardFavorableTitle.setVisibility(View.GONE);
        }
    }
}
