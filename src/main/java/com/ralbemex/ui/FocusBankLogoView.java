package com.ralbemex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralbemex.data.RalbemexMap;

import java.util.List;

/**
 * A row of the logos of the banks the user follows.
 */
public class FocusBankLogoView extends LinearLayout {
	private final int logoSize;
	private final int logoMargin;

	public FocusBankLogoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		float density = getResources().getDisplayMetrics().density;
		logoSize = (int) (32 * density);
		logoMargin = (int) (8 * density);
	}

	/**
	 * Shows one logo per bank id, in order; ids of unknown banks are skipped.
	 */
	public void setBankIds(List<String> bankIds) {
		removeAllViews();
		for (String id : bankIds) {
			int logo = RalbemexMap.getBankLogoById(id);
			if (logo == -1) {
				continue;
			}
			ImageView view = new ImageView(getContext());
			view.setScaleType(ImageView.ScaleType.FIT_CENTER);
			view.setImageResource(logo);
			LayoutParams lp = new LayoutParams(logoSize, logoSize);
			lp.rightMargin = logoMargin;
			addView(view, lp);
		}
	}
}
