/*
 * Builds a full-screen bottom sheet that lists strings, shows an optional title, and closes from
 * its cancel button or from a tap above the panel. The constructor inflates bottom_pop and gives
 * the list a BottomListAdapter. It puts a BottomCancelClickListener on the cancel button and a
 * BottomOutsideTouchListener on the root view, then sets the window options. contentView is
 * package-visible because the outside-touch listener reads pop_layout's position from it.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huishuakapa6.credit.R;

import java.util.ArrayList;

public class BottomListPopupWindow extends PopupWindow {
    View contentView;
    private TextView cancelButton;
    private final TextView titleView;
    private final View divider;
    private final ListView listView;
    /**
     * Receives the clicked row's position and its text from BottomListAdapter.
     */
    public interface OnListItemSelectListener
    {
        public void onItemSelected(int position, String value);
    }

    public BottomListPopupWindow(Context context, String title, ArrayList items, OnListItemSelectListener listener) {
        this.contentView = LayoutInflater.from(context).inflate(R.layout.bottom_pop, null);
        this.cancelButton = (TextView) this.contentView.findViewById(R.id.cancel_pop);
        this.titleView = (TextView) this.contentView.findViewById(R.id.title_pop);
        this.divider =  this.contentView.findViewById(R.id.diver_pop);
        this.listView = (ListView) this.contentView.findViewById(R.id.list_dialog_pop);
        this.listView.setAdapter(new BottomListAdapter(this, context, R.layout.center_text_list_item, items, listener));
        // A null or empty title hides both the title and its divider, so the list starts at the
        // top of the panel.
        if (TextUtils.isEmpty(title)) {
            this.titleView.setVisibility(View.GONE);
            this.divider.setVisibility(View.GONE);
        } else {
            this.titleView.setText(title);
            this.titleView.setVisibility(View.VISIBLE);
            this.divider.setVisibility(View.VISIBLE);
        }
        this.cancelButton.setOnClickListener(new BottomCancelClickListener(this));
        setOutsideTouchable(true);
        this.contentView.setOnTouchListener(new BottomOutsideTouchListener(this));
        setContentView(this.contentView);
        // MATCH_PARENT covers the screen, so the outside-touch listener sees taps above the
        // panel.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // The integer 4095 has a zero alpha byte, so this background is fully transparent.
        setBackgroundDrawable(new ColorDrawable(4095));
        setAnimationStyle(R.style.dialog_animation);
    }
}
