/*
 * Turns an underscore-separated string of type keys into a row of 16dp icons, one for each
 * distinct key that RalbemexMap maps to a positive drawable id.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralbemex.data.RalbemexMap;
import com.ralbemex.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class SaleTypeView extends LinearLayout {
	private Context context;

	public SaleTypeView(Context context) {
		super(context);
		init(context);
	}

	public SaleTypeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SaleTypeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
	}

	public void setTypeData(String data) {
		this.removeAllViews();
		// Null or empty input leaves the row cleared.
		if (TextUtils.isEmpty(data))
			return;
		String[] types = data.split("_");
		List<String> seenTypes = new ArrayList<String>();
		for (int i = 0; i < types.length; i++) {
			// A key is remembered only after its icon is added, so a repeated key shows once:
			// "a_b_a" yields at most two icons, in first-seen order. A key with no drawable is
			// skipped each time it appears.
			if (seenTypes.indexOf(types[i]) <= -1) {
				int iconRes = RalbemexMap.getSaleDrawableByKey(types[i]);
				if (iconRes > 0) {
					ImageView iconImg = new ImageView(context);
					LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					layoutParams.setMargins(Utility.dipToPx(context, 3.0F), 0, Utility.dipToPx(context, 3.0F), 0);
					// These fixed sizes replace the WRAP_CONTENT values given above, and FIT_XY
					// then stretches the drawable to fill the 16dp square.
					layoutParams.width = Utility.dipToPx(context, 16.0F);
					layoutParams.height = Utility.dipToPx(context, 16.0F);
					iconImg.setScaleType(ImageView.ScaleType.FIT_XY);
					iconImg.setLayoutParams(layoutParams);
					iconImg.setImageResource(iconRes);
					this.addView(iconImg);
					seenTypes.add(types[i]);
				}
			}
		}
	}

}
