/*
 * Offers email suggestions to an autocomplete field by joining the typed text with entries of a
 * source list. EmailFilter computes the suggestions on the Filter's worker thread, and
 * publishResults swaps them into filteredList, which getCount, getItem and getView read.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.List;

public class EmailAutoCompleteAdapter extends BaseAdapter implements Filterable {
	TextView nameView;
	/**
	 * Replaced by the constructor's list as given, not copied.
	 */
	private List<String> sourceList = new ArrayList<String>();
	/**
	 * Starts empty, so no suggestions show until the first filtering pass.
	 */
	private List<String> filteredList = new ArrayList<String>();
	Context context;
	private EmailFilter filter;
	
	public EmailAutoCompleteAdapter(Context context, List<String> initialList) {
		this.context = context;
		sourceList = initialList;
	}

	@Override
	public int getCount() {
		return filteredList.size();
	}

	@Override
	public Object getItem(int position) {
		return filteredList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.textview_email_autocomplete_item, parent, false);
		}
		String rowString = filteredList.get(position);
		nameView = (TextView) ViewHolder.get(convertView, R.id.email_txt);
		nameView.setText(rowString);
		
		return convertView;
	}
	

	@Override
	public Filter getFilter() {
		// Created on first request and reused afterwards.
		if (filter == null) {
			filter = new EmailFilter();
		}
		return filter;
	}

	
	/**
	 * List过滤器 当传入的值改变的时候，过滤掉Email名称中不包含该字符的值
	 *
	 */
	class EmailFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults filterResults = new FilterResults();
			if(filteredList == null)
			{
				filteredList = new ArrayList<String>();
			}
			// Null or empty input returns the current suggestions unchanged.
			if (constraint != null && constraint.length() != 0) {
				List<String> newList = new ArrayList<String>();
				String input = constraint.toString();
					// 遍历旧List，选出新List
					int atIndex = input.indexOf("@");
					// Input starting with "@" (atIndex 0) skips matching. results.values stays
					// null, which publishResults turns into an empty list.
					if(atIndex != 0)
					{
						for (int i = 0; i < sourceList.size(); i++) {
							// With a local part typed, an entry must contain the typed "@..."
							// tail. For example, "ann@g" keeps each entry containing "@g" and
							// shows it as "ann" followed by that entry.
							if (atIndex > 0) {
								String domainPart = input.substring(atIndex);
								int index = sourceList.get(i).indexOf(domainPart);
								if (index >= 0) {
									newList.add(input.substring(0, atIndex) + sourceList.get(i));
								}
							} else {
								// With no "@" typed (atIndex -1), every entry is appended to the
								// input, so "ann" yields "ann" plus each entry.
								newList.add(input + sourceList.get(i));
							}
						}
						filterResults.count = newList.size();
						filterResults.values = newList;
					}
			} else {
				filterResults.values = filteredList;
				filterResults.count = filteredList.size();
			}
			return filterResults;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			filteredList = results.values != null ? (List<String>) results.values : new ArrayList<String>();
			// An empty result invalidates the data set instead of just signalling a change.
			if(filteredList.size()>0)
			{
				EmailAutoCompleteAdapter.this.notifyDataSetChanged();
			}
			else
			{
				EmailAutoCompleteAdapter.this.notifyDataSetInvalidated();
			}
		}

	}

}
