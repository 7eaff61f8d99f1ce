/*
 * Click handler for banner pages that starts FontaListActivity from the pager adapter's context
 * with an explicit intent that carries no extras.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;

import com.ralbemex.credit.FontaListActivity;

class BannerClickListener implements View.OnClickListener {
	final LocalBannerPagerAdapter pagerAdapter;

	BannerClickListener(LocalBannerPagerAdapter pagerAdapter) {
		this.pagerAdapter = pagerAdapter;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(pagerAdapter.context, FontaListActivity.class);
		pagerAdapter.context.startActivity(intent);
	}
}
