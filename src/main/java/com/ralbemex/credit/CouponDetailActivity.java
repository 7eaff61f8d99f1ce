/*
 * Pages through coupons passed by intent and lets the user collect one. onCreate loads the
 * "COUPONDETAIL_LIST" extra into the BannerPagerAdapter, moves the ViewPager to
 * "COUPONDETAIL_CURRENID" and sets the arrow buttons; a missing or empty list only shows a toast.
 * bindCoupon fills the text views and wires the collect button for one coupon. collectCoupon sends
 * the collect request through an IndexedXmlRequest that reports to handler.
 */
package com.ralbemex.credit;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralbemex.adapter.BannerPagerAdapter;
import com.ralbemex.data.CouponData;
import com.ralbemex.net.IndexedXmlRequest;
import com.huishuakapa6.credit.R;
import com.ralbemex.util.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;

public class CouponDetailActivity extends BaseActivity implements
		View.OnClickListener {
	TextView titleText;
	private TextView dateText, priceText, collectButton;
	private View prevButton, nextButton;
	ViewPager viewPager;
	ArrayList<CouponData> coupons;
	private BannerPagerAdapter pagerAdapter;
	private int currentIndex = 0;
	private Handler handler = new CouponDetailHandler(this);
	private IndexedXmlRequest collectTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupondetail);
		initViews();
		coupons = getIntent().getParcelableArrayListExtra(
				"COUPONDETAIL_LIST");
		// With a missing or empty list the pager stays unfilled and nothing that reads coupons
		// runs, including updateNavButtons.
		if (null == coupons || coupons.size() < 1) {
			showToast(R.string.friendly_error_toast);
		} else {
			currentIndex = getIntent().getIntExtra(
					"COUPONDETAIL_CURRENID", 0);
			pagerAdapter.setCoupons(coupons);
			pagerAdapter.notifyDataSetChanged();
			bindCoupon(coupons.get(0));
			viewPager.setCurrentItem(currentIndex);
			updateNavButtons(currentIndex);
		}
	}

	private void initViews() {
		prevButton = findViewById(R.id.coupon_detail_pre);
		prevButton.setOnClickListener(this);
		nextButton = findViewById(R.id.coupon_detail_next);
		nextButton.setOnClickListener(this);
		findViewById(R.id.coupondetail_back).setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.coupon_detail_title);
		dateText = (TextView) findViewById(R.id.coupon_detail_date);
		priceText = (TextView) findViewById(R.id.coupon_detail_price);
		collectButton = (TextView) findViewById(R.id.coupon_detail_collect);
		viewPager = (ViewPager) findViewById(R.id.coupondetail_viewpager);
		pagerAdapter = new BannerPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new CouponDetailPageChangeListener(
				this));
	}

	/**
	 * A new CouponDetailCollectListener is attached on each bind, so the button acts on the coupon
	 * bound last. A collected flag of exactly "1" greys the button, disables clicks and shows 已收藏;
	 * any other value, null included, keeps it active.
	 */
	void bindCoupon(CouponData coupon) {
		titleText.setText(coupon.getTitle());
		dateText.setText("有效期至" + coupon.getDate());
		priceText.setText(coupon.getPrice());
		collectButton.setOnClickListener(new CouponDetailCollectListener(this,
				coupon));
		if (!TextUtils.isEmpty(coupon.getCollected())
				&& "1".equals(coupon.getCollected())) {
			collectButton.setText("已收藏");
			collectButton.setTextColor(getResources().getColor(
					R.color.text_gray));
			collectButton.setClickable(false);
			collectButton.setBackgroundResource(R.drawable.big_round_rect_graystroke);
		} else {
			collectButton.setText("收藏");
			collectButton.setTextColor(getResources().getColor(
					R.color.favorate_delete_bg));
			collectButton.setClickable(true);
			collectButton.setBackgroundResource(R.drawable.upfavorable_nodata_selector);
		}
	}

	/**
	 * With three coupons: position 0 shows only next, 1 shows both, 2 shows only prev. A single
	 * coupon hides both buttons.
	 */
	void updateNavButtons(int position) {
		if(coupons.size()<=1){
			prevButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.GONE);
		}else if(position == 0){
			prevButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.VISIBLE);
		}else if(position < coupons.size()-1){
			prevButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.VISIBLE);
		}else{
			prevButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.coupondetail_back:
			finish();
			break;
		case R.id.coupon_detail_pre:
			// arrowScroll moves the pager one page in that direction, the same as a swipe.
			viewPager.arrowScroll(View.FOCUS_LEFT);
			break;
		case R.id.coupon_detail_next:
			viewPager.arrowScroll(View.FOCUS_RIGHT);
			break;
		}
	}

	public void collectCoupon(String couponId) {
		// Taps while a collect request is still running are ignored. The request sends the coupon
		// id as storeId and collectType 1, along with the app id and access token.
		if (null != collectTask && collectTask.isRunning()) {
			return;
		}
		String url = AppConfig.getInstance(this).getCheapCollectAddUrl();
		HashMap<String, String> params = new HashMap<String, String>();
		String appId = AppConfig.getInstance(this).getAtlAppId();
		String accessToken = AppConfig.getInstance(this).getAtlToken();
		params.put("appId", appId);
		params.put("accessToken", accessToken);
		params.put("storeId", couponId);
		params.put("collectType", "1");
		collectTask = new IndexedXmlRequest(this, handler, url, params);
		collectTask.start();
	}
}
