/*
 * Backs a filter ListView with FilterItemData rows and one selected position. getView draws each
 * row in one of two styles fixed at construction. Icon mode hides the divider, shows the item's
 * left icon and paints the selected row white. Text mode recolors the selected row's title and
 * divider instead. Each bound row gets a FilterItemClickListener that reads items, context and
 * itemListener directly, so those fields stay package-visible.
 */
package com.ralbemex.filter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralbemex.adapter.ViewHolder;
import com.ralbemex.data.FilterItemData;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;

public class FilterAdapter extends BaseAdapter {
	Context context ;
	/**
	 * Owned by the adapter: setItems copies into it, so later changes to the caller's list show
	 * only after setItems runs again.
	 */
	ArrayList<FilterItemData> items;
	private int selectedPosition = 0;
	OnItemSelectedListener itemListener;
	private boolean iconMode;
	public interface OnItemSelectedListener{
		void onItemSelected(int index, String title, String key);
	}
	
	public FilterAdapter(Context context, boolean iconMode) {
		this.context = context;
		items = new ArrayList<FilterItemData>();
		this.iconMode=iconMode;
		selectedPosition=0;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}
	
	/**
	 * Does not notify the list; callers follow it with notifyDataSetChanged, as FilterViewMulti
	 * does.
	 */
	public void setItems(ArrayList<FilterItemData> list){
		this.items.clear();
		this.items.addAll(list);
	}
	
	/**
	 * Only changes which row getView highlights; the list must be redrawn for it to show.
	 */
	public void setSelectedPosition(int pos){
		selectedPosition = pos;
	}
	
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.filter_list_item, parent, false);
        }
		TextView titleView = (TextView) ViewHolder.get(convertView, R.id.filter_list_item_title);
		View divider = ViewHolder.get(convertView, R.id.filter_list_item_divider);
		
		titleView.setText(items.get(position).getTitle());
		if(iconMode){
			divider.setVisibility(View.GONE);
			// An icon id of zero or less means no icon, and the else branch clears any drawable
			// left on a recycled row.
			if(items.get(position).getLeftIcorn()>0)
			{
			    Drawable drawable= context.getResources().getDrawable(items.get(position).getLeftIcorn());
			    titleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
			}
			else
			{
			    titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}
			// Both branches set the background because convertView may be recycled from a row that
			// was highlighted.
			if(selectedPosition == position){
				convertView.setBackgroundResource(R.color.white);
				
			} else {
				convertView.setBackgroundResource(R.color.transparent);
			}			
		}
		else
		{
			divider.setVisibility(View.VISIBLE);
			if(selectedPosition == position){
				titleView.setTextColor(context.getResources().getColor(R.color.filter_item_selected_color));
				divider.setBackgroundResource(R.color.filter_item_selected_color);
			} else {
				titleView.setTextColor(context.getResources().getColor(R.color.filter_item_color));
				divider.setBackgroundResource(R.color.divider_color);
			}
		}
		// A new listener on each bind captures this row's position, so a recycled view never keeps
		// its old index.
		convertView.setOnClickListener(new FilterItemClickListener(this,position));
		return convertView;
	}	
	
	public void setItemListener(OnItemSelectedListener listener){
		itemListener =  listener;
	}
}
