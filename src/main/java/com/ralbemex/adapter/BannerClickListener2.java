package com.ralbemex.adapter;

import android.view.View;

import com.ralbemex.data.MainQuickNewData;
import com.ralbemex.util.Utility;

/**
 * Reports the banner's fields to tracking; any follow-up action happens there.
 */
class BannerClickListener2 implements View.OnClickListener { 
	final BannerPagerAdapter4 adapter;
	final MainQuickNewData banner;
	BannerClickListener2(BannerPagerAdapter4 adapter,MainQuickNewData data) {
		this.adapter = adapter;
		this.banner = data;
	}

	@Override
	public void onClick(View v) {
		Utility.trackOperationEvent(adapter.inflater.getContext(), banner.getType(), banner.getActionType(), banner.getTitle(), banner.getParam01(), banner.getParam02());
	}
}
