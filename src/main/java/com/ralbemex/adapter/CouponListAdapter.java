/*
 * Lists coupons. Each row shows a picture, a half-width title, an expiry line, a price and a
 * collect button whose look follows the coupon's collected flag. Row taps go to
 * CouponItemClickListener, and collect taps go to CollectClickListener, which calls startCollect.
 * startCollect builds the request parameters from AppConfig and runs an IndexedXmlRequest whose
 * messages go to CollectHandler. The context and coupons fields are package-visible so those
 * listener classes can use them.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.ralbemex.data.CouponData;
import com.ralbemex.net.IndexedXmlRequest;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CouponListAdapter extends BaseAdapter{
	Context context;
	ArrayList<CouponData> coupons;
	/**
	 * Holds the latest collect request; startCollect starts a new one only when none exists or the
	 * last one is no longer running.
	 */
	private IndexedXmlRequest collectTask;
	/**
	 * A Handler made with no Looper argument binds to the constructing thread, so results are
	 * handled on the thread that created the adapter.
	 */
	private Handler handler = new CollectHandler(this);
	private DisplayImageOptions imageOptions;
	
	public CouponListAdapter(Context context){
		this.context = context;
		coupons = new ArrayList<CouponData>();
		// Rounds corners by 4 dp, converted to pixels for this context's density.
		imageOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.poi_default_logo)
					.showImageOnFail(R.drawable.poi_default_logo)
					.showImageForEmptyUri(R.drawable.poi_default_logo)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.displayer(new RoundedBitmapDisplayer(Utility.dipToPx(context, 4.0F)))
					.build();
	}

	@Override
	public int getCount() {
		return coupons.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.couponlist_item, parent, false);
		}
		CouponData curCoupon = coupons.get(position);
		ImageView image = (ImageView) ViewHolder.get(convertView, R.id.couponlist_item_pic);
		TextView title = (TextView) ViewHolder.get(convertView, R.id.couponlist_item_title);
		TextView date = (TextView) ViewHolder.get(convertView, R.id.couponlist_item_date);
		TextView price = (TextView) ViewHolder.get(convertView, R.id.couponlist_item_price);
		TextView collect = (TextView) ViewHolder.get(convertView, R.id.couponlist_item_collect);
		Utility.displayImage(image, curCoupon.getPicUrl(), R.drawable.poi_default_logo, imageOptions);
		title.setText(Utility.toHalfWidthString(curCoupon.getTitle()));
		date.setText("有效期至"+curCoupon.getDate());
		price.setText(curCoupon.getPrice());
		// The listener gets this row's TextView so it can restyle the button without a rebind.
		collect.setOnClickListener(new CollectClickListener(this, curCoupon, collect));
		// Only the exact string "1" counts as collected; null, empty or any other value shows the
		// active button. Both branches set text, color, background and clickability, so a recycled
		// row never keeps the previous coupon's state.
		if (!TextUtils.isEmpty(curCoupon.getCollected()) && "1".equals(curCoupon.getCollected())) {
			collect.setText("已收藏");
			collect.setTextColor(context.getResources().getColor(R.color.text_gray));
			collect.setBackgroundResource(R.drawable.big_round_rect_graystroke);
			collect.setClickable(false);
		}else{
			collect.setText("收藏");
			collect.setTextColor(context.getResources().getColor(R.color.favorate_delete_bg));
			collect.setClickable(true);
			collect.setBackgroundResource(R.drawable.upfavorable_nodata_selector);
		}
		convertView.setBackgroundResource(R.drawable.common_btn_selector);
		// The listener uses the position as an index into the full coupon list.
		convertView.setOnClickListener(new CouponItemClickListener(this, position));
		return convertView;
	}
	
	/**
	 * Replaces the rows without notifying; the list redraws only after the caller calls
	 * notifyDataSetChanged.
	 */
	public void setCoupons(ArrayList<CouponData> curCoupons){
		coupons.clear();
		coupons.addAll(curCoupons);
	}
	
	public void startCollect(String couponId){
		// While a previous request is still running, further calls send nothing.
		if(collectTask==null || !collectTask.isRunning()){
			String collectUrl = AppConfig.getInstance(context).getCheapCollectAddUrl();
			HashMap<String, String> params = new HashMap<String, String>();
			String appId = AppConfig.getInstance(context).getAtlAppId();
			String accessToken = AppConfig.getInstance(context).getAtlToken();
			params.put("appId", appId);
			params.put("accessToken", accessToken);
			params.put("storeId", couponId);
			// storeId carries the coupon id, and collectType is "1" for every request from this
			// adapter.
			params.put("collectType", "1");
			// The handler receives this request's result messages.
			collectTask = new IndexedXmlRequest(context, handler, collectUrl, params);
			collectTask.start();
		}
	}
}
