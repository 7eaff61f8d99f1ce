/*
 * Toggles the checkbox of a coupon group. It flips the group's checked flag and copies the new
 * value to every coupon of the group as its move flag. It then refreshes the adapter and hands all
 * groups to the data-change listener.
 */
package com.ralbemex.adapter;

import android.view.View;

import com.ralbemex.data.CouponData;
import com.ralbemex.data.MainQuickData;
import com.ralbemex.util.Utility;

import java.util.ArrayList;

class CouponGroupCheckClickListener implements android.view.View.OnClickListener {

	final CouponGroupAdapter adapter;
	final MainQuickData group;

	CouponGroupCheckClickListener(final CouponGroupAdapter adapter, final MainQuickData group) {
		this.adapter = adapter;
		this.group = group;
	}

	@Override
	public void onClick(View v) {
		group.setChecked(!group.getIsChecked());
		ArrayList<CouponData> coupons = group.getmSubListData();
		// When isListNotEmpty returns false, the group's own flag still flips, but there is no
		// refresh and the listener is not told.
		if(Utility.isListNotEmpty(coupons)) {
			for(CouponData cp: coupons) {
				cp.setIsMove(group.getIsChecked());
			}
			adapter.notifyDataSetChanged();
			adapter.notifyDataSetChanged();
			adapter.dataChangeListener.onDataChanged(adapter.groups);
		}
	}

}
