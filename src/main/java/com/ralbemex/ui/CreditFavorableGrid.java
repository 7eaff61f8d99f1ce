/*
 * The grid builds one FavorableGridAdapter at construction and sets it as its adapter; setData
 * hands the items to it, getCommonAdapter exposes it, and its getCount is capped by maxSize.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.ralbemex.adapter.HolderListAdapter;
import com.ralbemex.credit.ShopDetailActivity;
import com.ralbemex.data.FavorableGridData;
import com.huishuakapa6.credit.R;

import java.util.List;

/**
 * A two-column grid of shops with their offers, showing at most maxSize shops. A tap opens the
 * shop's details.
 */
public class CreditFavorableGrid extends InnerGridView {
	/**
	 * Integer.MAX_VALUE means no cap until setMaxSize is called.
	 */
	private int maxSize = Integer.MAX_VALUE;
	private final FavorableGridAdapter commonAdapter;

	public CreditFavorableGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumColumns(2);
		commonAdapter = new FavorableGridAdapter(this, context, ShopDetailActivity.class, R.layout.credit_favorable_grid_item) {
			@Override
			public int getCount() {
				// With 7 items and maxSize 4 this returns 4, so the grid shows positions 0 to 3
				// only.
				return Math.min(super.getCount(), maxSize);
			}
		};
		setAdapter(commonAdapter);
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

	public void setData(List<FavorableGridData> items) {
		commonAdapter.setItems(items);
	}

	public HolderListAdapter<FavorableGridData> getCommonAdapter() {
		return commonAdapter;
	}
}
