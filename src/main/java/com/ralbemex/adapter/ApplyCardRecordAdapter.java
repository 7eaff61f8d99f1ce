/*
 * Binds card-application records to swipe-list rows, choosing a status label, its colour and an
 * action button from each record's apply type and apply status. Each bind gives the row fresh
 * click listeners that hold the adapter and the record: progress query, card recommendation,
 * activation, booking query, branch search, dialling and delete. Those listeners reach back into
 * the adapter's context, callback and delete animation, so those fields are package-visible rather
 * than private. A single TranslateAnimation instance serves the delete gesture of every row.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.data.ApplyCardRecordData;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ApplyCardRecordAdapter extends BaseListAdapter<ApplyCardRecordData> {

	private DisplayImageOptions imageOptions;
	/**
	 * Built once in initImageAndAnimation and shared by all rows. DeleteAnimationClickListener
	 * replaces its animation listener on every click, so only the listener from the most recent
	 * click stays attached.
	 */
	Animation deleteAnimation;
	/**
	 * ApplyRecordQueryClickListener calls onRecordSelected on this for apply type "0" records
	 * whose param type is "3".
	 */
	ApplyCardRecordCallback callback;

	
	public ApplyCardRecordAdapter(Context context, ApplyCardRecordCallback callback) {
		super(context);
		this.callback = callback; 
		initImageAndAnimation();
	}

	/**
	 * Must run before the first getItemView, because the image options and the animation are used
	 * there and by the delete listener. The constructor calls it after super(context), so the
	 * inherited context is already set for the dip conversion.
	 */
	public void initImageAndAnimation() { 
		// 卡片图片显示配置
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.poi_default_logo)
				.showImageOnFail(R.drawable.poi_default_logo)
				.showImageForEmptyUri(R.drawable.poi_default_logo)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(Utility.dipToPx(context, 4.0f)))
				.build();
		// Slides the row along X from its own position to one full width to the right, with Y
		// fixed, over 200 ms.
		deleteAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f, Animation.RELATIVE_TO_SELF,1.0f,
                Animation.RELATIVE_TO_SELF,0.0f, Animation.RELATIVE_TO_SELF,0.0f);
		deleteAnimation.setDuration(200);
	}
	
	@Override
	public View getItemView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so the branches below set visibility, text and click listener
		// explicitly to overwrite what an earlier record left behind.
		if(convertView == null)
        {
            convertView = inflater.inflate(R.layout.swipe_applycard_record_list_item, parent, false);
        }
		TextView cardTitle = ViewHolder.get(convertView, R.id.card_title);
		ImageView cardImage = ViewHolder.get(convertView, R.id.card_image);
		TextView applyDate = ViewHolder.get(convertView, R.id.apply_date);
		final TextView applyStatus = ViewHolder.get(convertView, R.id.apply_status);
		TextView queryButton = ViewHolder.get(convertView, R.id.query_btn);
		View poiSearch = ViewHolder.get(convertView, R.id.applyrecord_getpoint_main);
		TextView poiText = ViewHolder.get(convertView, R.id.applyrecord_getpoint);
		View poiCall = ViewHolder.get(convertView, R.id.applyrecord_getpoint_call);
		// This is a field rather than a local and is overwritten on each call. Only its value
		// inside this call matters, because the listener is attached here.
		deleteView = ViewHolder.get(convertView, R.id.favorate_delete_new);

		final ApplyCardRecordData record = data.get(position);
		
		// A null query flag leaves the status view with whatever visibility the recycled row had.
		// A value of 1 shows it; any other value hides it but keeps its space.
		if(record.getHaveQuered()!=null) {
			applyStatus.setVisibility(record.getHaveQuered()==1?View.VISIBLE:View.INVISIBLE);
		}
		cardTitle.setText(record.getCardTitle());
		// Uses the default logo drawable as fallback; loaded images get the RGB_565 config and 4
		// dp rounded corners from imageOptions.
		Utility.displayImageWithNetworkCheck(context, cardImage, record.getCardImageUrl(), R.drawable.poi_default_logo, imageOptions);
		applyDate.setText(record.getApplyDate());
		applyStatus.setText(record.getApplyStatusDesc());
		// 查询按钮
		if("0".equals(record.getApplytype()) || "1".equals(record.getApplytype())) {
			// Only apply types "0" and "1" reach this block. Statuses "0" and "3" share the
			// progress-query button, and an empty server description becomes "审核中" for "0" and
			// "无申请记录" for "3". Status "2" offers recommended cards, "1" offers activation, and any
			// other status hides the button and drops its listener.
			if("0".equals(record.getApplyStatus()) || "3".equals(record.getApplyStatus())) {
				if(TextUtils.isEmpty(record.getApplyStatusDesc())) {
					if("0".equals(record.getApplyStatus())) {
						applyStatus.setText("审核中");
					} else {
						applyStatus.setText("无申请记录");
					}
				}
				queryButton.setVisibility(View.VISIBLE);
				queryButton.setText("进度查询");
				queryButton.setBackgroundResource(R.drawable.rect_btn_green_selector);
				queryButton.setOnClickListener(new ApplyRecordQueryClickListener(this, record));
				applyStatus.setTextColor(Color.parseColor("#FF929292"));
			} else if("2".equals(record.getApplyStatus())) {
				if(TextUtils.isEmpty(record.getApplyStatusDesc())) {
					applyStatus.setText("审批拒绝");
				}
				queryButton.setVisibility(View.VISIBLE);
				queryButton.setText("推荐卡");
				queryButton.setBackgroundResource(R.drawable.rect_btn_blue_selector);
				queryButton.setOnClickListener(new OtherCardClickListener(this, record));
				applyStatus.setTextColor(Color.parseColor("#FF488BC7"));
			}else if("1".equals(record.getApplyStatus())) {
				if(TextUtils.isEmpty(record.getApplyStatusDesc())) {
					applyStatus.setText("审批通过");
				}
				queryButton.setVisibility(View.VISIBLE);
				queryButton.setText("去激活");
				queryButton.setBackgroundResource(R.drawable.rect_btn_orange_selector);
				queryButton.setOnClickListener(new ApplyRecordActivationClickListener(this, record));
				applyStatus.setTextColor(Color.parseColor("#FFF63D3D"));
			} else {
				queryButton.setVisibility(View.GONE);
				queryButton.setOnClickListener(null);
			}
		}  else {
			// Any apply type other than "0" or "1" is treated as a booking: fixed image, hidden
			// status and a progress-query button that opens the booking web page.
			cardImage.setImageResource(R.drawable.yuyueka);
			applyStatus.setVisibility(View.INVISIBLE);
			queryButton.setVisibility(View.VISIBLE);
			queryButton.setText("进度查询");
			queryButton.setBackgroundResource(R.drawable.rect_btn_green_selector);
			queryButton.setOnClickListener(new BookingQueryClickListener(this));
		}

		// The branch-search row appears only when the record names a pickup branch; the call
		// button also needs a branch phone number.
		if(TextUtils.isEmpty(record.getLkwd())) {
			poiSearch.setVisibility(View.GONE);
		} else {
			poiSearch.setVisibility(View.VISIBLE);
			poiText.setText("领卡网点:" + record.getLkwd());
			poiSearch.setOnClickListener(new PoiSearchClickListener(this, record));
			if(TextUtils.isEmpty(record.getWddh())) {
				poiCall.setVisibility(View.GONE);
			} else {
				poiCall.setVisibility(View.VISIBLE);
				poiCall.setOnClickListener(new DialClickListener(this, record));
			}
		}

		// Captures convertView and position at bind time, so the slide animation runs on the whole
		// row being bound.
		deleteView.setOnClickListener(new DeleteAnimationClickListener(this, convertView, position, record));
		return convertView;
	}

	private View deleteView;

	/**
	 * Implemented by the hosting screen and passed in through the constructor.
	 */
	public interface ApplyCardRecordCallback {
		public void onRecordSelected(ApplyCardRecordData data);
		public void onRecordRemoved(String applyId);
	}
}
