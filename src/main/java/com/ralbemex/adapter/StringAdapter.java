/*
 * Shows each string in data as a plain text row.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huishuakapa6.credit.R;

public class StringAdapter extends BaseListAdapter<String> {

    public StringAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View contentView, ViewGroup parent) {
        // A new TextView is built on every call and contentView is ignored. setTextSize(14) is in
        // scaled pixels, and the colour comes from R.color.read_color.
        TextView view = new TextView(context);
        view.setTextColor(context.getResources().getColor(R.color.read_color));
        view.setTextSize(14);
        view.setText(data.get(position));
        return view;
    }

}
