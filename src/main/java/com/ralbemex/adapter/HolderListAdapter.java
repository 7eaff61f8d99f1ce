/*
 * A base list adapter that keeps its own item list and builds each row through ListItemHolder,
 * leaving the binding of an item to subclasses through bindView. Rows are clickable by default,
 * and each click goes to an ItemClickListener made for the row's position. handleItemClick starts
 * the activity class given to the constructor after fillIntent has had the chance to add extras.
 * The item list is never null: a null list passed in becomes an empty ArrayList.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class HolderListAdapter<T> extends BaseAdapter {

    private List<T> items;
    private Context context;
    private int layoutId;
    private boolean clickable = true;
    private Class activityClass;

    public HolderListAdapter(Context context, int layoutRId, List<T> items) {
        // The caller's list is kept, not copied, so setItems and addItems change that same list.
        this.items = items;
        this.context = context;
        this.layoutId = layoutRId;
        if (this.items == null) {
            this.items = new ArrayList<T>();
        }
    }

    public HolderListAdapter(Context context, int layoutRId, List<T> items, boolean clickable) {
        this.items = items;
        this.context = context;
        this.layoutId = layoutRId;
        this.clickable = clickable;
        if (this.items == null) {
            this.items = new ArrayList<T>();
        }
    }

    /**
     * Starts with an empty list, filled later by setItems or addItems; cls is the screen that
     * handleItemClick opens.
     */
    public HolderListAdapter(Context context,Class cls,int layoutRId){
        this(context,layoutRId,null);
        this.activityClass = cls;
    }

    /**
     * A null argument leaves the old items in place. Otherwise the items are replaced, and
     * addItems sends the single change notification.
     */
    public void setItems(List<T> newItems) {
        if (newItems != null) {
            this.items.clear();
            addItems(newItems);
        }
    }

    public void addItems(List<T> newItems) {
        if (newItems != null) {
            this.items.addAll(newItems);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListItemHolder holder = ListItemHolder.get(context, convertView, layoutId, parent, position);
        if (clickable) {
            // A fresh listener on every bind makes a recycled row report its current position
            // rather than the one it had before.
            holder.getRootView().setOnClickListener(new ItemClickListener(this,position));
        }
        bindView(holder, getItem(position));
        return holder.getRootView();
    }

    /**
     * Does nothing when no activity class was given. fillIntent can add extras before the
     * activity starts.
     */
    public void handleItemClick(T item,int position){
        if(activityClass!=null){
            Intent intent=new Intent();
            intent.setClass(context,activityClass);
            fillIntent(intent,item,position);
            context.startActivity(intent);
        }
    }

    /**
     * An empty hook; subclasses override it to put the clicked item's data into the intent.
     */
    public void fillIntent(Intent intent,T item,int position){

    }

    protected abstract void bindView(ListItemHolder holder, T item);

}
