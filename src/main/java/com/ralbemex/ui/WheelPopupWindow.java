/*
 * Builds a full-screen popup around one WheelView filled with the given items. Its OK button
 * dismisses the popup and reports the chosen item to the pick listener. A tap above the panel
 * dismisses it without reporting. Wheel selections also reach scrollListener. resetWheel moves the
 * wheel back to index 0 so the popup can be reused.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huishuakapa6.credit.R;

import java.util.ArrayList;

public class WheelPopupWindow extends PopupWindow {
    View contentView;
    private TextView okButton;
    /**
     * Package-visible so WheelOkClickListener can read the selection from it.
     */
    final WheelView wheelView;

    public WheelPopupWindow(Context context, ArrayList items, OnItemPickListener listener, WheelView.OnSelectListener scrollListener) {
        this.contentView = LayoutInflater.from(context).inflate(R.layout.tax_nianxian, null);
        this.okButton = (TextView) this.contentView.findViewById(R.id.ok);
        this.wheelView = (WheelView) this.contentView.findViewById(R.id.wheel_view);
        this.wheelView.setData(items);
        // The wheel starts on index 0, the same state that resetWheel restores.
        this.wheelView.setDefault(0);
        this.wheelView.setOnSelectListener(scrollListener);
        this.okButton.setOnClickListener(new WheelOkClickListener(this, listener));
        setOutsideTouchable(true);
        this.contentView.setOnTouchListener(new WheelOutsideTouchListener(this));
        setContentView(this.contentView);
        // MATCH_PARENT in both directions covers the screen, so touches above pop_layout reach
        // the dismiss listener.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // The integer 4095 has a zero alpha byte, so this background is transparent.
        setBackgroundDrawable(new ColorDrawable(4095));
        setAnimationStyle(R.style.dialog_animation);
    }

    public void resetWheel() {
        this.wheelView.setDefault(0);
    }

    public interface OnItemPickListener {
        void onItemPicked(int index, String text);
    }
}
