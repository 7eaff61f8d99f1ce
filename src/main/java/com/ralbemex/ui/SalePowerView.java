/*
 * Draws a rating as a row of five icons, each full, half or empty. Icon resources come from the
 * CustomRatingBar styleable attributes, with built-in drawables as the fallback, and are resolved
 * once during construction. setTypeData then rebuilds the row from a number.
 */
package com.ralbemex.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralbemex.credit.ResourceIds;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

public class SalePowerView extends LinearLayout {
	private Context context;
	private int fullIcon;
	private int halfIcon;
	private int emptyIcon;
	private int defaultFullIcon;
	private int defaultHalfIcon;
	private int defaultEmptyIcon;

	public SalePowerView(Context context) {
		super(context);
		init(context, null);
	}

	public SalePowerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public SalePowerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		this.context = context;
		this.defaultFullIcon = R.drawable.salepower_full;
		this.defaultHalfIcon = R.drawable.salepower_half;
		this.defaultEmptyIcon = R.drawable.salepower_empty;
		// A null attrs from the one-argument constructor still yields defaults.
		TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.StyleableIds.CustomRatingBar);
		// Must run before setTypeData, which reads the chosen icons; it also recycles the
		// TypedArray.
		setIconsFromAttributes(a);
		// With 0 the first icon takes the half branch (0 == 0), so the initial row is one half
		// icon and four empty ones.
		setTypeData(0);
	}

	/**
	 * Icon i (0 to 4) is full when data is at least 2i+1, half when data equals 2i, otherwise
	 * empty. For data 6, icons 0 to 2 are full (6 ≥ 1, 3, 5), icon 3 is half (6 == 6) and icon 4
	 * is empty. 9 or more gives five full icons; a negative value gives five empty ones.
	 */
	public void setTypeData(int data) {
		// Old icons are removed first so that repeated calls replace the row instead of appending
		// to it.
		this.removeAllViews();
		int icon;
		for (int i = 0; i < 5; i++) {
			icon = emptyIcon;
			if (data >= 1 + i * 2) {
				icon = fullIcon;
			} else if (data == i * 2) {
				icon = halfIcon;
			}
			ImageView iconImg = new ImageView(context);
			LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			layoutParams.setMargins(Utility.dipToPx(context, 2.0F), 0, Utility.dipToPx(context, 2.0F), 0);
			iconImg.setLayoutParams(layoutParams);
			iconImg.setImageResource(icon);
			iconImg.setScaleType(ImageView.ScaleType.CENTER);
			this.addView(iconImg);
		}
	}

	public void setIconsFromAttributes(TypedArray a) {
		if (a == null) {
			fullIcon = defaultFullIcon;
			halfIcon = defaultHalfIcon;
			emptyIcon = defaultEmptyIcon;

		} else {
			fullIcon = a.getResourceId(ResourceIds.StyleableIds.CustomRatingBar_full_drawable, defaultFullIcon);
			halfIcon = a.getResourceId(ResourceIds.StyleableIds.CustomRatingBar_half_drawable, defaultHalfIcon);
			emptyIcon = a.getResourceId(ResourceIds.StyleableIds.CustomRatingBar_none_drawable, defaultEmptyIcon);
			a.recycle();
		}
	}

}
