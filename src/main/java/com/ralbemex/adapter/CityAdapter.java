/*
 * List adapter that shows one row per City, displaying only its name, over a list that
 * updateCities can replace or refill in place.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralbemex.data.City;
import com.huishuakapa6.credit.R;

import java.util.List;

public class CityAdapter extends BaseAdapter{

	@Override
	public Object getItem(int position) {
		return getCity(position);
	}
	public static class CityViewHolder{
		TextView nameText;
	}
	
	private List<City> cities;
	private Context context;
	
	public CityAdapter(Context context,List<City> cities){
		this.cities = cities;
		this.context = context;
	}
		
	/**
	 * A null list is adopted as is; otherwise the held list is cleared and refilled. This means a
	 * list passed to the constructor is mutated here and must be modifiable.
	 */
	public void updateCities(List<City> cities){
		if(this.cities == null){
			this.cities = cities;
		}else{
			this.cities.clear();
			this.cities.addAll(cities);
		}
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return cities == null ? 0 : cities.size();
	}

	public City getCity(int position){
		return cities == null ? null : cities.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A recycled row keeps its holder in the view tag, so findViewById runs only when a row is
	 * first inflated.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityViewHolder cityViewHolder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_result_listview, parent, false);
			cityViewHolder = new CityViewHolder();
			cityViewHolder.nameText = (TextView)convertView.findViewById(R.id.tv_item_result_listview_name);
			convertView.setTag(cityViewHolder);
		}else{			
			cityViewHolder = (CityViewHolder)convertView.getTag();			
		}
		City city = cities.get(position);
		cityViewHolder.nameText.setText(city.getName());
		
		return convertView;
	}
}
