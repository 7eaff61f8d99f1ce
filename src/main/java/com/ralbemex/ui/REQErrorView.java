/*
 * Error placeholder that inflates an image and a hint text and centers them in this layout. Each
 * setter picks the image and shows the given hint, or a string resource when the hint is null or
 * empty.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huishuakapa6.credit.R;

public class REQErrorView extends RelativeLayout {

	private ImageView picView;
	private TextView hintView;
	
	public REQErrorView(Context context) {
		super(context);
		init(context);
	}

	public REQErrorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public REQErrorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * RelativeLayout's four-argument constructor exists only from API 21.
	 */
	public REQErrorView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		init(context);
	}
	
	private void init(Context context) {
		View rootView = LayoutInflater.from(context).inflate(R.layout.reqerror_layout, null);
		picView = (ImageView) rootView.findViewById(R.id.reqerror_pic);
		hintView = (TextView) rootView.findViewById(R.id.reqerror_hint);
		
		// Full width, wrapped height and centered in the parent, so the content sits in the
		// vertical middle of this view.
		RelativeLayout.LayoutParams rLParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rLParams.addRule(CENTER_IN_PARENT);
		rootView.setLayoutParams(rLParams);
		addView(rootView);
	}
	
	public void setNetError(String hint) {
		picView.setImageResource(R.drawable.net_error);
		// TextUtils.isEmpty covers both null and an empty string.
		if (!TextUtils.isEmpty(hint)) {
			hintView.setText(hint);
		} else {
			hintView.setText(R.string.net_error);
		}
	}
	
	public void setNoData(String hint) {
		picView.setImageResource(R.drawable.no_data);
		if (!TextUtils.isEmpty(hint)) {
			hintView.setText(hint);
		} else {
			hintView.setText(R.string.no_data);
		}
	}
	
	/**
	 * Shows the same image and fallback text as setNoData.
	 */
	public void setExcetionReq(String hint) {
		picView.setImageResource(R.drawable.no_data);
		if (!TextUtils.isEmpty(hint)) {
			hintView.setText(hint);
		} else {
			hintView.setText(R.string.no_data);
		}
	}
}
