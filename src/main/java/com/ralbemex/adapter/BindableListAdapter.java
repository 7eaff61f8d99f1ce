/*
 * Base adapter that splits getView into createView, called only when no recycled view is given,
 * and bindView, called on every bind. Before the subclass binds, a SwipeItemManager binds its
 * swipe state to the view. getView is final, so a subclass cannot skip the helper. refreshDataSet
 * forwards to notifyDataSetChanged, and onItemRemoved and setMode hand off to the helper.
 */
package com.ralbemex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralbemex.util.ListItemListeners;

public abstract  class BindableListAdapter extends BaseAdapter implements SwipeAdapterInterface {
    protected SwipeItemManager helper = new SwipeItemManager(this);
    @Override
    public void refreshDataSet() {
        super.notifyDataSetChanged();
    }
    /**return the content view .*/
    public abstract View createView(int position, ViewGroup parent);
    /**bind the data to the view.*/
    public abstract void bindView(int position, View convertView);
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createView(position, parent);
        }
        // The helper binds before the subclass's bindView, so the subclass always sees the view
        // after the swipe state is applied.
        helper.bindView(convertView, position);
        bindView(position, convertView);
        return convertView;
    }
    public void onItemRemoved(int position) {
        helper.onItemRemoved(position);
    }
    public void setMode(ListItemListeners.OpenRowMode mode) {
        helper.setMode(mode);
    }
}
