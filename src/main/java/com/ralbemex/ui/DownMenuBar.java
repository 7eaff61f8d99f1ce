/*
 * A menu bar header whose title arrow and color flip with a checked state. initView inflates the
 * layout and keeps references to its title, arrow and dividers. setChecked switches between an up
 * arrow with the active color and a down arrow with the stored title color.
 */
package com.ralbemex.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huishuakapa6.credit.R;

public class DownMenuBar extends LinearLayout {

    private TextView titleView;

    private ImageView arrowView;

    private View divider, bottomDivider;

    private int titleColor;

    private boolean checked = false;

    public DownMenuBar(Context context) {
        super(context);
        initView(context);
    }

    public DownMenuBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public DownMenuBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated with no parent and then added, so its root gets this
        // LinearLayout's default layout params instead of its own layout_ attributes.
        View v = LayoutInflater.from(context).inflate(R.layout.downmenu_bar, null);
        this.addView(v);
        titleView = (TextView) v.findViewById(R.id.downmenu_title);
        arrowView = (ImageView) v.findViewById(R.id.downmenu_downarrow);
        divider = v.findViewById(R.id.downmenu_divider);
        bottomDivider = v.findViewById(R.id.bottom_divider);
        // Kept so the unchecked state can restore it; setTitleColor replaces it, and later
        // setChecked(false) calls then use the new color.
        titleColor = getResources().getColor(R.color.filter_title_color);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        if(this.checked) {
            // The arrow goes into the right-hand compound drawable slot, replacing whatever
            // drawable was there before.
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.menubar_up), null);
            titleView.setTextColor(getResources().getColor(R.color.city_side_letter_active_color));
        } else {
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.menubar_down), null);
            titleView.setTextColor(titleColor);
        }
    }

    public boolean isChecked() {
        return  this.checked;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    /**
     * This only shows the divider; no method here hides it again.
     */
    public void showDivider() {
        divider.setVisibility(VISIBLE);
    }

    public void setTitleTextSize(float size) {
        // TextView.setTextSize takes scaled pixels here.
        titleView.setTextSize(size);
    }

    public void setTitleColor(int color) {
        titleColor = color;
        if(titleView != null) {
            titleView.setTextColor(titleColor);
        }
    }
}
