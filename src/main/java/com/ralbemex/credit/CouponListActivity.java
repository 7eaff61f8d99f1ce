/*
 * Shows the coupons of one shop, named by the "COUPON_SHOPID" and "COUPON_SHOPNAME" extras, and
 * keeps their collected state current. loadCoupons posts the shop id as imarketid. parseCouponXml
 * turns a pulled XML response into CouponData and hands either the list or an error to handler as
 * a Message. A receiver registered in onCreate and removed in onDestroy marks a coupon collected
 * when a "COUPON_REFRESH" broadcast names its position. The header's right icon opens a POI search
 * for the shop name.
 */
package com.ralbemex.credit;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVAnalytics;
import com.ralbemex.adapter.CouponListAdapter;
import com.ralbemex.data.CouponData;
import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.huishuakapa6.credit.R;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CouponListActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView titleText,headerRight;
	private ListView listView;
	private String shopId, shopName;
	CouponListAdapter adapter;
	ArrayList<CouponData> coupons;
	Handler handler = new CouponListHandler(this);
	View noDataView;
	TextView noDataHint;
	ProgressDialog progressDialog;
	/**
	 * Created with the activity, so it is non-null both when onCreate registers it and when
	 * onDestroy unregisters it.
	 */
	private CouponRefreshReceiver receiver = new CouponRefreshReceiver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_couponlist);
		AVAnalytics.onEvent(this, "进入优惠券列表页");
		shopId = getIntent().getStringExtra("COUPON_SHOPID");
		shopName = getIntent().getStringExtra("COUPON_SHOPNAME");
		initViews();
		loadCoupons();
		progressDialog = Utility.createLoadingDialog(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("COUPON_REFRESH");
		registerReceiver(receiver, filter);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(null != receiver){
			unregisterReceiver(receiver);
		}
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.header_title);
		// initViews runs after the extras are read because the title is built from shopName.
		titleText.setText(shopName+"优惠券");
		findViewById(R.id.header_back).setOnClickListener(this);
		headerRight=(TextView)findViewById(R.id.header_right);
		headerRight.setVisibility(View.VISIBLE);
		Drawable listIcon = getResources().getDrawable(R.drawable.main_tab_list);
		headerRight.setCompoundDrawablesWithIntrinsicBounds(listIcon, null, null, null);
		headerRight.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.couponlist_listview);
		adapter = new CouponListAdapter(CouponListActivity.this);
		listView.setAdapter(adapter);
		noDataView = findViewById(R.id.couponlist_nodata);
		noDataView.setVisibility(View.GONE);
		noDataHint = (TextView) findViewById(R.id.nodata_hint);
		noDataHint.setText(R.string.coupon_coupon_nodata_hint);
		findViewById(R.id.upfavorable_nodata).setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:
			finish();
			break;
		case R.id.header_right:
			// Opens PoiAroundSearchActivity with the shop name as the search keyword.
			Intent intent=new Intent(this,PoiAroundSearchActivity.class);
			intent.putExtra("keyWord",shopName);
			startActivity(intent);
			break;
		}
	}

	private void loadCoupons() {
		String url = AppConfig.getInstance(this).getCouponListUrl();
		HashMap<String, String> params = CommonParams
				.buildCommonParams(CouponListActivity.this);
		params.put("imarketid", shopId);
		new ApiRequest.Builder().setUrl(url).setHeaders(params)
				.enqueue(new CouponListRequestCallback(this));
	}

	/**
	 * Walks the whole document and turns each "row" into a CouponData, then posts the list with
	 * what 1048581. An error Resp posts what 1048576 and stops early. On a parse or IO exception
	 * what 1048576 is posted with the generic error text.
	 */
	void parseCouponXml(XmlHelperData xmlHelperData) {
		XmlPullParser parser = xmlHelperData.getParser();
		try {
			int eventType = parser.getEventType();
			ArrayList<CouponData> lists = new ArrayList<CouponData>();
			// getName is used only under START_TAG, where a name is present; every other event
			// type just advances the parser.
			while (XmlPullParser.END_DOCUMENT != eventType) {
				String tagName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (tagName.equals("Resp")) {
						String code = parser.getAttributeValue(null,
								"code");
						String desc = parser.getAttributeValue(null,
								"desc");
						// A blank code or code "1" counts as success, and parsing goes on to the
						// rows; any other code goes to handleResponseCode.
						if (!TextUtils.isEmpty(code)
								&& !"1".equals(code)) {
							if (-1 == handleResponseCode(code, desc)) {
								Message msg = Message.obtain();
								msg.what = 1048576;
								msg.obj = desc;
								// The patterns accept an optional leading minus followed by
								// digits. For a numeric code, arg1 carries the code, e.g. code
								// "9003" gives arg1 9003; a non-numeric code leaves arg1 at 0.
								boolean isNumber = (Pattern.matches(
										"[-][0-9]*", code) || Pattern
										.matches("[0-9]*", code));
								if (isNumber) {
									msg.arg1 = Integer.parseInt(code);
								}
								handler.sendMessage(msg);
								return;
							}
						}
					} else if ("row".equals(tagName)) {
						// Each row becomes one coupon, in document order; an attribute missing
						// from the row is stored as null.
						CouponData coupon = new CouponData();
						coupon.setTitle(parser.getAttributeValue(null,
								"ctitle"));
						coupon.setPicUrl(parser.getAttributeValue(null,
								"cimgurl"));
						coupon.setDate(parser.getAttributeValue(null,
								"cenddate"));
						coupon.setPrice(parser.getAttributeValue(null,
								"cdiscount"));
						coupon.setCollected(parser.getAttributeValue(null,
								"collectflag"));
						coupon.setCouponId(parser.getAttributeValue(null,
								"icheapid"));
						lists.add(coupon);
					}
					break;
				}
				eventType = parser.next();
			}
			// Reached only when no error Resp stopped the walk, so a response without rows still
			// posts 1048581 with an empty list.
			Message msg = Message.obtain();
			msg.obj = lists;
			msg.what = 1048581;
			handler.sendMessage(msg);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			handler.obtainMessage(1048576, getString(R.string.friendly_error_toast)).sendToTarget();
		} catch (IOException e) {
			e.printStackTrace();
			handler.obtainMessage(1048576, getString(R.string.friendly_error_toast)).sendToTarget();
		}
	}

	// 返回-1表示需要按错误处理，0表示无需处理
	private int handleResponseCode(String code, String desc) {
		// Non-numeric codes fall through to -1. Numeric codes 9001 to 9007 and 9009 post what
		// 10000 with desc or the generic text and return -1; e.g. code "9003" with empty desc
		// posts the friendly error text. Code "500" returns 0, and parsing continues.
		boolean isNumberCode = (Pattern.matches("[-][0-9]*", code) || Pattern
				.matches("[0-9]*", code));
		// A desc of 用户未登录 posts the re-login text whatever the code, so a code such as 9001
		// together with that desc sends two what 10000 messages.
		if (!TextUtils.isEmpty(desc)
				&& desc.equals("用户未登录")) {
			Message msg = Message.obtain();
			msg.what = 10000;
			msg.obj = getResources().getString(R.string.login_again);
			handler.sendMessage(msg);
		}
		if (isNumberCode) {
			switch (Integer.valueOf(code)) {
			case 9001:
			case 9002:
			case 9003:
			case 9004:
			case 9005:
			case 9006:
			case 9007:
			case 9009:
				Message msg = Message.obtain();
				msg.what = 10000;
				if (!TextUtils.isEmpty(desc)) {
					msg.obj = desc;
				} else {
					msg.obj = this.getResources().getString(
							R.string.friendly_error_toast);
				}
				handler.sendMessage(msg);
				break;
			default:
				return 0;
			}
		}
		return -1;
	}
	
	private class CouponRefreshReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if( null != intent && "COUPON_REFRESH".equals(intent.getAction())){
				int position = intent.getIntExtra("position", -1);
				// The default -1 and any index past the list end are ignored. The adapter is
				// handed the list again and refreshed so that the row redraws as collected.
				if(null != coupons && position >= 0 && position < coupons.size() && coupons.get(position)!=null){
					coupons.get(position).setCollected("1");
					adapter.setCoupons(coupons);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
}
