/*
 * Shows vouchers as rows with a rounded image, title, bank logo, raise count, shop name and
 * distance, and clicking a row opens its shop through VoucherClickListener. setVouchers replaces
 * the list and addVouchers appends a page, and neither notifies observers. markAppendStart, called
 * before appending, makes the first appended row pulse once when it is next bound.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.ralbemex.data.RalbemexMap;
import com.ralbemex.data.VoucherData;
import com.ralbemex.util.Utility;
import com.ralbemex.util.ViewAnimHelper;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;

public class VoucherAdapter extends BaseAdapter {
	Context context;
	/**
	 * These six view fields are reassigned on every getView, so they refer to the row bound last.
	 */
	private ImageView imageView;
	private TextView titleView;
	private TextView raiseView;
	private TextView shopNameView;
	private TextView distanceView;
	private ImageView bankLogoView;
	private ArrayList<VoucherData> vouchers;
	private DisplayImageOptions options;
	/**
	 * The field is static, so setLayout on any instance changes it for all of them.
	 */
	public static boolean gridMode = false;
	private int columnCount;
	/**
	 * Corner radius in dp, converted to pixels for the rounded image displayer.
	 */
	private int roundCornerDp = 4;
	/**
	 * Set by markAppendStart before a page is appended: the row at appendStart, the first new one,
	 * pulses once on its next bind.
	 */
	private boolean appendPending = false;
	private int appendStart;

	public VoucherAdapter(Context context) {
		this.context = context;
		vouchers = new ArrayList<VoucherData>();
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_big)
		.showImageOnFail(R.drawable.default_big)
		.showImageForEmptyUri(R.drawable.default_big)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new RoundedBitmapDisplayer(Utility.dipToPx(context, roundCornerDp)))
		.build();
		
	}

	@Override
	public int getCount() {
		return vouchers.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the VoucherData.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setLayout(boolean isGridMode,int columnCount) {
		gridMode = isGridMode;
		this.columnCount = columnCount;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.voucher_item, parent, false);
		}

		VoucherData voucher = vouchers.get(position);
		imageView = ViewHolder.get(convertView, R.id.voucher_item_img);
		titleView = ViewHolder.get(convertView, R.id.voucher_item_title);
		raiseView = ViewHolder.get(convertView, R.id.voucher_item_raise);
		shopNameView = ViewHolder.get(convertView, R.id.voucher_item_shopname);
		distanceView = ViewHolder.get(convertView, R.id.voucher_item_distance);
		bankLogoView = ViewHolder.get(convertView, R.id.voucher_item_banklogo);
		shopNameView.setText(voucher.getShopName());
		distanceView.setText(Utility.formatDistance(voucher.getDistance()));
		// Both branches set visibility, so a recycled row never keeps the previous row's logo
		// state.
		if (TextUtils.isEmpty(voucher.getBankId())) {
			bankLogoView.setVisibility(View.GONE);
		} else {
			bankLogoView.setVisibility(View.VISIBLE);
			bankLogoView.setImageResource(RalbemexMap.getBankLogoById(voucher.getBankId()));
		}
		Utility.displayImageWithNetworkCheck(context,imageView, voucher.getImage(), R.drawable.default_big, options);
		// An empty title falls back to the shop name. Otherwise a non-empty bank name is put in
		// front of the title with two spaces, so bank name B and title T give "B  T".
		if (TextUtils.isEmpty(voucher.getTitle())) {
			titleView.setText(voucher.getShopName());
		} else {
			String title = RalbemexMap.getBankNameById(voucher.getBankId());
			title = TextUtils.isEmpty(title) ? title : title + "  ";
			titleView.setText(title + voucher.getTitle());
		}
		raiseView.setText(voucher.getRaiseNum());
		
		convertView.setOnClickListener(new VoucherClickListener(this,voucher));
		// Only a bind of appendStart while the flag is pending pulses; clearing the flag stops
		// later rebinds of that row from pulsing again.
		if (appendPending && position == appendStart) {
			ViewAnimHelper.startScalePulse(convertView);
			appendPending = false;
		}
		return convertView;
	}

	/**
	 * If the row at start is never bound, the flag stays set until the next call overwrites it.
	 */
	public void markAppendStart(boolean pending, int start) {
		appendPending = pending;
		appendStart = start;
	}
	
	/**
	 * New items go after the current ones, so the first new row sits at the old count: with 20
	 * items, the new page starts at 20.
	 */
	public void addVouchers(ArrayList<VoucherData> datas) {
		vouchers.addAll(datas);
	}
	
	/**
	 * Replaces the contents in place.
	 */
	public void setVouchers(ArrayList<VoucherData> datas) {
		vouchers.clear();
		vouchers.addAll(datas);
	}

}
