/*
 * Binds the bottom popup's string items to rows, writing each string into the item_name view. A
 * row click is forwarded to the popup's select listener with its position and text.
 */
package com.ralbemex.ui;

import android.content.Context;

import com.ralbemex.adapter.HolderListAdapter;
import com.ralbemex.adapter.ListItemHolder;
import com.huishuakapa6.credit.R;

import java.util.List;

class BottomListAdapter extends HolderListAdapter<String> {
    final BottomListPopupWindow popup;
    final BottomListPopupWindow.OnListItemSelectListener listener;

    BottomListAdapter(BottomListPopupWindow popup, Context context, int layoutId, List datas, BottomListPopupWindow.OnListItemSelectListener listener) {
        super(context, layoutId, datas);
        this.popup = popup;
        this.listener = listener;
    }

    @Override
    protected void bindView(ListItemHolder holder, String item) {
        holder.setText(R.id.item_name, item);
    }

    @Override
    public void handleItemClick(String item, int position) {
        // The base class handles the click first, and then the listener is called. The listener is
        // used without a null check, so the popup must be given one.
        super.handleItemClick(item, position);
        this.listener.onItemSelected(position, item);
    }
}
