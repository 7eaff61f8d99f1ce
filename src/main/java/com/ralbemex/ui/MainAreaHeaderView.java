/*
 * Builds a section header by inflating a layout with a title, an optional "more" link and a bottom
 * image between two colored lines. The XML constructor reads the styled attributes into fields
 * first, and init then applies them to the inflated views, so the fields must be filled before
 * init runs. Clicking the "more" link starts whatever Intent was last passed to setMoreIntent.
 * That intent is read at click time, so it can be set after inflation.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbemex.credit.ResourceIds;
import com.huishuakapa6.credit.R;

public class MainAreaHeaderView extends LinearLayout implements android.view.View.OnClickListener{
	
	private Context context;
	private String title;
	private int titleColor;
	private int lineColor;
	private int imageResId;
	private Intent moreIntent;
	private boolean showMore;
	private int moreIconResId;
	/** 
     * 代码中生成 
     * @param context 
     */  
    public MainAreaHeaderView(Context context) {  
        super(context);  
        // Without attributes, title stays null, both colors stay 0, showMore is false and the
        // image id is 0, and init applies these values as they are.
        init(context);  
    }  
    /** 
     * 在xml中使用 
     * @param context 
     * @param attrs 
     */  
    public MainAreaHeaderView(Context context, AttributeSet attrs) {  
        super(context, attrs);
        readAttributes(context, attrs);
        init(context);
    }
    
    private void readAttributes(Context context, AttributeSet attrs) {
    	// Each getter falls back to its given default when the attribute is absent; the array is
    	// recycled only after every value has been read.
    	TypedArray typedArr = context.obtainStyledAttributes(attrs, ResourceIds.StyleableIds.MainAreaHeaderView);
    	title = typedArr.getString(ResourceIds.StyleableIds.MainAreaHeaderView_mahtitle);
    	titleColor = typedArr.getColor(ResourceIds.StyleableIds.MainAreaHeaderView_mahtitleColor, 0xFF626262);
    	lineColor = typedArr.getColor(ResourceIds.StyleableIds.MainAreaHeaderView_mahbtmlineColor, 0xFF626262);
    	imageResId = typedArr.getResourceId(ResourceIds.StyleableIds.MainAreaHeaderView_mahlinepicdrawble, R.drawable.card_add_btm);
    	showMore = typedArr.getBoolean(ResourceIds.StyleableIds.MainAreaHeaderView_mahhasmore, false);
    	moreIconResId = typedArr.getResourceId(ResourceIds.StyleableIds.MainAreaHeaderView_mahmorepicdrawble, R.drawable.arrow_right);
    	typedArr.recycle();
    }
    
    private void init(Context context) {
    	this.context = context;
    	// Inflated without a parent and then added as the only child of this layout.
    	View rootView = LayoutInflater.from(context).inflate(R.layout.main_area_header_view, null);
    	TextView titleView = (TextView) rootView.findViewById(R.id.main_area_header_title);
    	TextView moreView = (TextView) rootView.findViewById(R.id.main_area_header_more);
    	ImageView bottomImageView = (ImageView) rootView.findViewById(R.id.main_area_header_btm_img);
    	View leftLine = rootView.findViewById(R.id.main_area_header_btm_leftline);
    	View rightLine = rootView.findViewById(R.id.main_area_header_btm_rightline);
    	titleView.setText(title);
    	titleView.setTextColor(titleColor);
    	// When shown, the icon becomes the right compound drawable and this view listens for
    	// clicks. When hidden, GONE frees its space and no listener is set, so onClick only ever
    	// receives the "more" view.
    	if (showMore) {
    		moreView.setVisibility(View.VISIBLE);
    		moreView.setCompoundDrawablesWithIntrinsicBounds(0, 0, moreIconResId, 0);
    		moreView.setOnClickListener(this);
    	} else {
    		moreView.setVisibility(View.GONE);
    	}
    	bottomImageView.setImageResource(imageResId);
    	leftLine.setBackgroundColor(lineColor);
    	rightLine.setBackgroundColor(lineColor);
    	addView(rootView);
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_area_header_more:
			if (moreIntent != null) {
				context.startActivity(moreIntent);
			}
			break;
		default:
			break;
		}
	}
	
	public void setMoreIntent(Intent intent) {
		moreIntent = intent;
	}
}
