/*
 * Holds two tip text views from an inflated layout, which setTips fills together.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huishuakapa6.credit.R;

public class P2PCharTipView extends LinearLayout {

	private Context context;
	
	private TextView firstTip;
	private TextView secondTip;
	
	public P2PCharTipView(Context context) {
		super(context);
		init(context);
	}

	public P2PCharTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
		this.context = context;
		// Inflating against this parent without attaching keeps the layout's own layout params,
		// and the view is then added once. setTips relies on init having found both text views.
		View rootView = LayoutInflater.from(context).inflate(R.layout.p2pchart_tipview, this, false);
		firstTip = (TextView) rootView.findViewById(R.id.p2p_chart_tip01);
		secondTip = (TextView) rootView.findViewById(R.id.p2p_chart_tip02);
		addView(rootView);
	}
	
	public void setTips(String first, String second) {
		firstTip.setText(first);
		secondTip.setText(second);
	}
}
