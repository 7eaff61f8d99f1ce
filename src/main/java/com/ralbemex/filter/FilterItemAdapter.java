/*
 * List adapter that shows FilterItemData rows, highlights the row at selectedPosition and sends
 * row clicks to an OnItemSelectListener through a per-row AdapterClickListener. Callers fill it
 * with setItems and pick a row with setSelectedPosition, then call notifyDataSetChanged to redraw.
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
import java.util.List;

public class FilterItemAdapter extends BaseAdapter{
	public Context context;
	public ArrayList<FilterItemData> items;	
	/**
	 * Starts at 0, so the first row is highlighted until another position is set. A value that
	 * matches no row, such as -1, highlights none.
	 */
	public int selectedPosition=0;
	public OnItemSelectListener listener;
	
	public FilterItemAdapter(Context context){
		super();
		this.context=context;
		items=new ArrayList<>();
	}
	
	public void setOnItemSelectListener(OnItemSelectListener listener){
		this.listener=listener;
	}
	
	public interface OnItemSelectListener{
		public void onItemSelected(int position,String title,String key);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the data, which is read from items.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so both branches below reset the icon and the colours. Otherwise a
		// reused row would keep the look of the previous item.
		if(null==convertView)
	        convertView=LayoutInflater.from(context).inflate(R.layout.filter_single_list_item, parent, false);
		TextView titletext=(TextView) ViewHolder.get(convertView, R.id.filter_single_list_item_title);
		View divider=ViewHolder.get(convertView, R.id.filter_single_list_item_divider);
		titletext.setText(items.get(position).getTitle());
		if(items.get(position).getLeftIcorn()>0){
			Drawable dr=context.getResources().getDrawable(items.get(position).getLeftIcorn());
			titletext.setCompoundDrawablesWithIntrinsicBounds(dr, null, null, null); 
		}else{
			titletext.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
		if(selectedPosition==position){
			titletext.setTextColor(context.getResources().getColor(R.color.filter_item_selected_color));
			divider.setBackgroundResource(R.color.filter_item_selected_color);
		}else{
			titletext.setTextColor(context.getResources().getColor(R.color.filter_item_color));
			divider.setBackgroundResource(R.color.divider_color);
		}
		// A new listener for each bind captures this row's current position.
		convertView.setOnClickListener(new AdapterClickListener(this,position));
		return convertView;
	}
	
	public void setItems(ArrayList<FilterItemData> items){		
		// Copies into the existing list rather than keeping the caller's reference.
		this.items.clear();
		this.items.addAll(items);
	}
	
	public List<FilterItemData> getItems(){
		return this.items;
	}
	
	public void setSelectedPosition(int position){
		selectedPosition=position;
	}
}
