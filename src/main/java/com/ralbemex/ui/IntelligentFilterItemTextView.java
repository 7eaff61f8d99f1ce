/*
 * Text view for filter items that starts out with the normal filter-item background.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.huishuakapa6.credit.R;

public class IntelligentFilterItemTextView extends TextView {
	private Context context;
	
	public IntelligentFilterItemTextView(Context context) {
		this(context, null);
	}
	
	public IntelligentFilterItemTextView(Context context, AttributeSet attrs){	
		this(context, attrs, 0);
	}
	
	public IntelligentFilterItemTextView(Context context,  AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		
		// This runs after the TextView constructor, so it replaces any background set through XML
		// attributes or the default style.
		applyBackground();
	}
	
	private void applyBackground(){
		setBackgroundResource(R.drawable.intelligen_filter_item_normal_bg);
	}

}
