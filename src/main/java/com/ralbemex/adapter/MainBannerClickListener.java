/*
 * Click handler that MainBannerPagerAdapter attaches to each page, holding that page's adapter and
 * banner data until the page is tapped.
 */
package com.ralbemex.adapter;

import android.view.View;

import com.ralbemex.data.MainQuickNewData;
import com.ralbemex.util.Utility;

/**
 * Reports the banner's fields to tracking; any follow-up action happens there.
 */
class MainBannerClickListener implements View.OnClickListener { 
	final MainBannerPagerAdapter adapter;
	final MainQuickNewData banner;
	MainBannerClickListener(MainBannerPagerAdapter adapter,MainQuickNewData data) {
		this.adapter = adapter;
		this.banner = data;
	}

	@Override
	public void onClick(View v) {
		// The context comes from the adapter's inflater, because this listener keeps no context of
		// its own.
		Utility.trackOperationEvent(adapter.inflater.getContext(), banner.getType(), banner.getActionType(), banner.getTitle(), banner.getParam01(), banner.getParam02());
	}
}
