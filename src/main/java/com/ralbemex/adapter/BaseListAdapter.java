/*
 * Base for list adapters that keep their rows in a public data list and leave building each row
 * view to subclasses. getView forwards to the abstract getItemView, while the count, item and id
 * methods read data and report zero when it is null.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    public List<T> data;

    public Context context;

    public LayoutInflater inflater;

    /**
     * Stores the caller's list itself rather than a copy, so the methods below change that same
     * list, and a null list leaves data null.
     */
    public BaseListAdapter(Context context, List<T> list) {
        data = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public BaseListAdapter(Context context) {
        data = new ArrayList<T>();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data == null ? 0 : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return data == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    public abstract View getItemView(int position, View convertView, ViewGroup parent);

    public void replaceData(List<T> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    // Replaces the items without notifying observers.
    public void resetData(List<T> list) {
        data.clear();
        data.addAll(list);
    }

    /**
     * Does not call notifyDataSetChanged, so callers must notify before the list shows the added
     * rows.
     */
    public void appendData(List<T> list) {
        data.addAll(list);
    }
    
    public void clearData() {
    	data.clear();
    	notifyDataSetChanged();
    }

}
