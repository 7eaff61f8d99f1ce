/*
 * Keeps the DataSetObserver list for an AdapterSource and creates it on the first registration.
 * notifyDataSetChanged calls onChanged on each observer in the order they registered. getEmptyView
 * returns null.
 */
package com.ralbemex.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class DataObserverAdapter implements AdapterSource {
	private List<DataSetObserver> observers;
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		if(observers == null){
			// A LinkedList allows duplicates, so an observer registered twice is notified twice.
			// Each unregister call removes only one occurrence.
			observers = new LinkedList<DataSetObserver>();
		}
		observers.add(observer);
		
	}
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if(observers != null){
			observers.remove(observer);
		}
		
	}
	/**
	 * Tells each registered observer that the data changed, as a subclass must when its data does.
	 */
	public void notifyDataSetChanged() {
		if (observers != null) {
			for (DataSetObserver observer : observers) {
				observer.onChanged();
			}
		}
	}
	@Override
	public View getEmptyView(View convertView, ViewGroup parent) {
		return null;
	}

}
