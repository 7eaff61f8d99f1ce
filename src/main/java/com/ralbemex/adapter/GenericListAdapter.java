/*
 * Base adapter holding a typed item list. updateData either replaces or appends, then notifies
 * observers, while a null list is ignored completely, with no clear and no notify. getContext
 * comes from the inflater. getItems returns the live list, so changes made through it are not
 * announced to observers.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class GenericListAdapter <T> extends BaseAdapter {
    private ArrayList<T> items = new ArrayList<T>();
    private LayoutInflater inflater;
    public void updateData(List<T> list,boolean append) {
        if (list != null) {
        	// Example: with items [a, b], updateData([c], false) leaves [c] and updateData([c],
        	// true) leaves [a, b, c]. An empty list with append false clears the items and still
        	// notifies.
        	if(!append)items.clear();
            items.addAll(list);
            this.notifyDataSetChanged();
        }
    }
    public GenericListAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }
    @Override

    public int getCount() {
        return items.size();
    }
    @Override
    public Object getItem(int i) {
        return items.get(i);
    }
    @Override
    public long getItemId(int i) {
        return i;
    }
    public LayoutInflater getInflater() {
        return inflater;
    }
    public Context getContext() {
        // Returns null when the adapter was built with a null inflater.
        return inflater == null? null:inflater.getContext();
    }
    public ArrayList<T> getItems() {
        return items;
    }
}
