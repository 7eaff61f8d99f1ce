/*
 * Compound view that shows a titled block of card-application info: a title line with an optional
 * left icon above an inner list. The constructor reads the icon from XML attributes before
 * inflating the layout, so the icon is known when the title view is set up. setData stores the
 * data object and pushes its title and items into the list adapter.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbemex.adapter.ApplyInfoAdapter;
import com.ralbemex.credit.ResourceIds;
import com.ralbemex.data.ApplyCardInfoData;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

public class ApplyCardInfoItemView extends LinearLayout {

	private Context context;
	private TextView titleView;
	private InnerListView innerListView;
	private ApplyInfoAdapter adapter;
	private ApplyCardInfoData data;
	private Drawable titleDrawable;
	
	public ApplyCardInfoItemView(Context context) {
		this(context, null);
	}

	public ApplyCardInfoItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.StyleableIds.ApplyCardInfoItemView);
		// Must run before initViews, because initViews reads titleDrawable to decide whether the
		// title gets an icon.
		applyAttributes(typedArray);
		// The TypedArray is released once the drawable has been read from it.
		typedArray.recycle();
		initViews(context);
	}
	
	public void applyAttributes(TypedArray typedArray) {
		// When titleDrawable is unset the value is null and the title gets no icon.
		titleDrawable = typedArray.getDrawable(ResourceIds.StyleableIds.ApplyCardInfoItemView_titleDrawable);
	}
	
	private void initViews(Context context) {
		this.context = context;
		View contentView= LayoutInflater.from(this.context).inflate(R.layout.applycard_info_item, this, true);
		titleView = (TextView) contentView.findViewById(R.id.title);
		innerListView = (InnerListView) contentView.findViewById(R.id.inner_list);
		// Keeps the inner list from taking focus.
		innerListView.setFocusable(false);
		adapter = new ApplyInfoAdapter(this.context);
		innerListView.setAdapter(adapter);
		if (titleDrawable != null) {
			titleView.setCompoundDrawablesWithIntrinsicBounds(titleDrawable, null, null, null);
		}
	}
	
	public void setData(ApplyCardInfoData data) {
		this.data = data;
		refreshData();
	}
	
	private void refreshData() {
		if (data != null) {
			titleView.setText(data.getTitle());
			// The adapter gets the data only when the item list is non-empty, so an empty list
			// leaves its earlier contents in place; null data changes nothing at all.
			if (Utility.isListNotEmpty(data.getItemList())) {
				adapter.setCardInfo(data);
			}
		}
	}
		
}
