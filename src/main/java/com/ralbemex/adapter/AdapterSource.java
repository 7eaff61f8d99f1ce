/*
 * Declares a minimal list data source: an item count, a row view per position, an empty-state
 * view, and registration of data-change observers.
 */
package com.ralbemex.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface AdapterSource {

	int getCount();

	View getView(int position, View convertView, ViewGroup parent);

	View getEmptyView(View convertView, ViewGroup parent);

	void registerDataSetObserver(DataSetObserver observer);

	void unregisterDataSetObserver(DataSetObserver observer);
}
