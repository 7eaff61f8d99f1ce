/*
 * Handles a click on a favorite-shop row in one of three ways. In the adapter's edit mode it
 * toggles the row's checkbox and the adapter's selectedIds, then reports them to the adapter's
 * listener. Otherwise an expired offer only shows a toast, and a live one opens ShopDetailActivity
 * for that shop.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ralbemex.credit.ShopDetailActivity;
import com.ralbemex.data.POIResultData;

class PoiFavoriteItemClickListener implements View.OnClickListener {
	final PoiFavoriteAdapter adapter;
	final PoiFavoriteAdapter.ViewHolder holder;
	final POIResultData data;

	PoiFavoriteItemClickListener(PoiFavoriteAdapter adapter, PoiFavoriteAdapter.ViewHolder viewHolder, POIResultData item) {
		this.adapter = adapter;
		this.holder = viewHolder;
		this.data = item;
	}

	@Override
	public void onClick(View v) {
		if (adapter.editMode) {
			// 编辑模式
			if (holder.checkBox.isChecked()) {
				holder.checkBox.setChecked(false);
				adapter.selectedIds.remove(data.getStoreId());
			} else {
				holder.checkBox.setChecked(true);
				adapter.selectedIds.add(data.getStoreId());
			}
			Log.i("mCallBack", "favora adapt moveIds" + adapter.selectedIds.size());
			adapter.listener.onIdsChanged(adapter.selectedIds);
		} else if (data.isExpire()) {
			Toast.makeText(adapter.context, "该优惠已过期", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(adapter.context, ShopDetailActivity.class);
			intent.putExtra("SHOP_ID", data.getStoreId());
			intent.putExtra("SHOP_NAME", data.getName());
			// The coordinates go as one "latitude,longitude" string, so 31.23 and 121.47 become
			// "31.23,121.47".
			intent.putExtra("GPS_VALUE", data.getLatitude() + "," + data.getLongitude());
			adapter.context.startActivity(intent);
		}
	}
}
