package com.ralbemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.ralbemex.data.City;
import com.huishuakapa6.credit.R;

import java.util.HashMap;
import java.util.List;

/**
 * The city picker's full list. Row 0 shows the located city (or the locating state), row 1 the
 * grid of hot cities, and the rows after that every city in pinyin order, with a letter header on
 * the first city of each letter. The sections match the rows of SideLetterBar: "定位", "热门",
 * then A to Z.
 */
public class CityListAdapter extends BaseAdapter {

	/** Locating is in progress. */
	private static final int STATE_LOCATING = 111;
	/** Locating failed; a tap on the row starts it again. */
	private static final int STATE_FAILED = 666;
	/** A city was located; a tap on the row picks it. */
	private static final int STATE_SUCCESS = 888;

	private static final int TYPE_LOCATE = 0;
	private static final int TYPE_HOT = 1;
	private static final int TYPE_CITY = 2;

	private Context context;
	private List<City> cities;
	/** First row of each letter, counted with the two rows above the cities. */
	private HashMap<String, Integer> letterPositions = new HashMap<String, Integer>();
	private CityPickerListener cityListener;
	private int locateState = STATE_LOCATING;
	private City locatedCity;

	public interface CityPickerListener {
		void onCitySelected(City city);

		void onStartLocation();

		void onReuseLocation();
	}

	public CityListAdapter(Context context, List<City> cities) {
		this.context = context;
		this.cities = cities;
		for (int i = 0; i < cities.size(); i++) {
			String letter = getLetter(cities.get(i));
			if (!letterPositions.containsKey(letter)) {
				letterPositions.put(letter, i + 2);
			}
		}
	}

	public void setOnCityClickListener(CityPickerListener listener) {
		this.cityListener = listener;
	}

	/**
	 * Updates the location row: locating, failed, or located (city is the located one).
	 */
	public void setLocateState(int state, City city) {
		this.locateState = state;
		this.locatedCity = city;
		notifyDataSetChanged();
	}

	/**
	 * Row to jump to for a letter of the side bar, or -1 when no city starts with it.
	 */
	public int getSectionPosition(String letter) {
		if ("定位".equals(letter)) {
			return 0;
		}
		if ("热门".equals(letter)) {
			return 1;
		}
		Integer position = letterPositions.get(letter);
		return position == null ? -1 : position;
	}

	private String getLetter(City city) {
		return city.getPinyin().substring(0, 1).toUpperCase();
	}

	@Override
	public int getCount() {
		return cities.size() + 2;
	}

	@Override
	public Object getItem(int position) {
		return position < 2 ? null : cities.get(position - 2);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return TYPE_LOCATE;
		}
		if (position == 1) {
			return TYPE_HOT;
		}
		return TYPE_CITY;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		switch (getItemViewType(position)) {
			case TYPE_LOCATE:
				return getLocateView(convertView, parent);
			case TYPE_HOT:
				return getHotView(convertView, parent);
			default:
				return getCityView(position, convertView, parent);
		}
	}

	private View getLocateView(View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.view_locate_city, parent, false);
		}
		TextView locatedView = ViewHolder.get(convertView, R.id.tv_located_city);
		switch (locateState) {
			case STATE_FAILED:
				locatedView.setText("定位失败，点击重试");
				break;
			case STATE_SUCCESS:
				locatedView.setText(locatedCity.getName());
				break;
			default:
				locatedView.setText("正在定位...");
				break;
		}
		locatedView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cityListener == null) {
					return;
				}
				if (locateState == STATE_FAILED) {
					cityListener.onStartLocation();
				} else if (locateState == STATE_SUCCESS) {
					cityListener.onReuseLocation();
				}
			}
		});
		return convertView;
	}

	private View getHotView(View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.view_hot_city, parent, false);
			GridView gridView = (GridView) convertView.findViewById(R.id.gridview_hot_city);
			final HotCityAdapter hotCityAdapter = new HotCityAdapter(context);
			gridView.setAdapter(hotCityAdapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (cityListener != null) {
						cityListener.onCitySelected(hotCityAdapter.getCity(position));
					}
				}
			});
		}
		return convertView;
	}

	private View getCityView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_city_listview, parent, false);
		}
		TextView letterView = ViewHolder.get(convertView, R.id.tv_item_city_listview_letter);
		TextView nameView = ViewHolder.get(convertView, R.id.tv_item_city_listview_name);
		final City city = cities.get(position - 2);
		String letter = getLetter(city);
		// The letter header shows only on the first city of its letter.
		if (letterPositions.get(letter) == position) {
			letterView.setVisibility(View.VISIBLE);
			letterView.setText(letter);
		} else {
			letterView.setVisibility(View.GONE);
		}
		nameView.setText(city.getName());
		nameView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cityListener != null) {
					cityListener.onCitySelected(city);
				}
			}
		});
		return convertView;
	}
}
