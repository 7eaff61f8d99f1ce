package com.ralbemex.adapter;

import android.content.Context;

/**
 * The items of a ui.widget.WheelView: how many there are and the text shown for each.
 */
public abstract class BaseWheelAdapter {
    protected final Context context;

    protected BaseWheelAdapter(Context context) {
        this.context = context;
    }

    public abstract CharSequence getItemText(int position);

    public abstract int getItemCount();
}
