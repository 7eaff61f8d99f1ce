/*
 * Shows financial products in a refreshable list, lets the user reorder them by yearly rate, daily
 * profit or priority, and opens a comparison screen with all of them. Each reload goes through
 * loadData, which either shows the error view or sends a request whose ProductListCallback is
 * given this fragment. Sorting works in place on the shared products list and then hands that same
 * list to the adapter. It also ends the list's refresh state, so the list, the highlighted sort
 * header and sortType stay in step.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ralbemex.adapter.P2pProductAdapter;
import com.ralbemex.data.FinancialProductBean;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.ui.XListView;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class FragmentP2PCompare extends Fragment implements
		View.OnClickListener, XListView.XListListener {
	/**
	 * The three sort headers; sortProducts resets all of them to the neutral color and then
	 * highlights only the one matching the chosen order.
	 */
	private TextView yearRateView, dayRateView, defaultRateView;
	
	XListView listView;
	private P2pProductAdapter adapter;
	private View noDataView, netErrorView;
	ArrayList<FinancialProductBean> products;
	/**
	 * Last applied sort order, using the same codes as sortProducts; it starts at 3, the priority
	 * order.
	 */
	int sortType=3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate, which runs once per fragment instance, so the product list outlives
		// any re-creation of the view.
		products= new ArrayList<FinancialProductBean>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_p2pcompare, null);
		view.findViewById(R.id.p2p_comparein).setOnClickListener(this);

		yearRateView = (TextView) view.findViewById(R.id.p2p_yearrate_first);
		yearRateView.setOnClickListener(this);
		
		dayRateView = (TextView) view.findViewById(R.id.p2p_dayrate_first);
		dayRateView.setOnClickListener(this);
		
		defaultRateView = (TextView) view.findViewById(R.id.p2p_default_first);
		defaultRateView.setOnClickListener(this);
		
		listView = (XListView) view.findViewById(R.id.p2p_list);
		// Registers this fragment as the XListListener, whose onRefresh reloads the product data.
		listView.setXListViewListener(this);
		adapter = new P2pProductAdapter(getActivity());
		listView.setAdapter(adapter);
		
		// Both status views start hidden and are clickable, so tapping either one starts a new
		// refresh.
		noDataView=view.findViewById(R.id.p2p_nodata);
		noDataView.setVisibility(View.GONE);
		noDataView.setOnClickListener(this);
		netErrorView = view.findViewById(R.id.p2p_neterror);
		netErrorView.setOnClickListener(this);
		netErrorView.setVisibility(View.GONE);
		
		listView.startRefresh();
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.p2p_comparein:
			// A comparison needs at least two products; with zero or one, a long toast asks the
			// user to refresh instead.
			if(products!=null&&products.size()>=2){
				Intent intent = new Intent(getActivity(),P2PCompareActivity.class);
				// The whole list, in its current sort order, is serialized to JSON under
				// ALL_PRODUCT_KEY, so the new activity receives a text snapshot, not these
				// objects.
				intent.putExtra("ALL_PRODUCT_KEY", new Gson().toJson(products));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}else{
				Toast.makeText(getActivity(), "暂无理财产品数据,请刷新产品列表", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.p2p_yearrate_first:
			sortProducts(1);
			break;
		case R.id.p2p_dayrate_first:
			sortProducts(2);
			break;
		case R.id.p2p_default_first:
			sortProducts(3);
			break;
		// Tapping the empty or error view retries the load through the same refresh path as the
		// list itself.
		case R.id.p2p_nodata:
			listView.startRefresh();
			break;		
		case R.id.p2p_neterror:
			listView.startRefresh();
			break;		
		default:
			break;
		}
	}
	
	/***
	 * 按照类型排序
	 * @param type 1=按利率由高到低 2=按每日收益由高到低 3=按优先级
	 */
	final void sortProducts(int type){
		// With no products nothing is sorted and the header colors are left unchanged; a toast
		// reports the missing data.
		if(products==null||products.size()<1){
			Toast.makeText(getActivity(), "暂未获取到数据", Toast.LENGTH_LONG).show();
			return;
		}
		// All headers are reset first so that after the switch exactly one is highlighted; an
		// unknown type leaves none highlighted and the list unsorted, but it is still rebound
		// below.
		this.yearRateView.setTextColor(Color.parseColor("#535353"));
		this.dayRateView.setTextColor(Color.parseColor("#535353"));
		this.defaultRateView.setTextColor(Color.parseColor("#535353"));
		switch (type) {
		case 1:
			Collections.sort(products, new YearRateComparator());
			this.yearRateView.setTextColor(Color.parseColor("#4282cc"));
			sortType=1;
			break;
		case 2:
			Collections.sort(products, new DayProfitComparator());
			this.dayRateView.setTextColor(Color.parseColor("#4282cc"));
			sortType=2;
			break;
		case 3:
			Collections.sort(products, new PriorityComparator());
			this.defaultRateView.setTextColor(Color.parseColor("#4282cc"));
			sortType=3;
			break;

		default:
			break;
		}
		// The adapter receives the same list object that was just sorted, and stopRefresh ends any
		// refresh still showing on the list.
		this.adapter.replaceData(products);
		this.listView.stopRefresh();
	}

	
	/**
	 * The list is shown and both status views hidden first, which clears a previous empty or error
	 * state; without a network no request is sent at all.
	 */
	private void loadData(){
		listView.setVisibility(View.VISIBLE);
		noDataView.setVisibility(View.GONE);
		netErrorView.setVisibility(View.GONE);
		if (!Utility.isNetworkAvailable(getActivity())) {
			showNetError();
		} else {
			String url = AppConfig.getInstance(getActivity()).getFinProListUrl();
			// The common parameters are sent as request headers, not as query or body fields.
			HashMap<String, String> params=CommonParams.buildCommonParams(getActivity());
			new ApiRequest.Builder()
			.setUrl(url)
			.setHeaders(params)
			.enqueue(new ProductListCallback(this));
		}
	}
	
	private void showNetError() {
		listView.setVisibility(View.GONE);
		noDataView.setVisibility(View.GONE);
		netErrorView.setVisibility(View.VISIBLE);
	}
	
	final void showNoData() {
		listView.setVisibility(View.GONE);
		noDataView.setVisibility(View.VISIBLE);
		netErrorView.setVisibility(View.GONE);
	}

	
	/***
	 * 排序类：按年化收益率排序
	 *
	 */
	class YearRateComparator implements Comparator {
		@Override
		public int compare(Object object1, Object object2) {
			return compareYearRate((FinancialProductBean)object1, (FinancialProductBean)object2);
		}
		/**
		 * Parses both yearRate strings as floats; if parsing throws, any value not yet parsed
		 * stays 0 and the comparison still goes ahead.
		 */
		public int compareYearRate(FinancialProductBean product1, FinancialProductBean product2) {
			float rate1=0;
			float rate2=0;
			try {
				rate1=Float.valueOf(product1.getYearRate());
				rate2=Float.valueOf(product2.getYearRate());
			} catch (Exception e) {
				
			}
		    // Higher rate sorts first, and equal rates return 0.
		    return Float.compare(rate2, rate1);
		}
	}
	/***
	 * 排序类：按每日收益排序
	 *
	 */
	class DayProfitComparator implements Comparator {
		@Override
		public int compare(Object object1, Object object2) {
			return compareDayProfit((FinancialProductBean)object1, (FinancialProductBean)object2);
		}
		/**
		 * Same scheme as the yearly rate: for daily profits "1.2" and "0.8", Float.compare(0.8,
		 * 1.2) is negative, so the 1.2 product sorts first.
		 */
		public int compareDayProfit(FinancialProductBean product1, FinancialProductBean product2) {
			float rate1=0;
			float rate2=0;
			try {
				rate1=Float.valueOf(product1.getDayProfit());
				rate2=Float.valueOf(product2.getDayProfit());
			} catch (Exception e) {
				
			}
		    return Float.compare(rate2, rate1);
		}
	}
	/***
	 * 排序类：按优先级
	 *
	 */
	class PriorityComparator implements Comparator {
		@Override
		public int compare(Object object1, Object object2) {
			return comparePriority((FinancialProductBean)object1, (FinancialProductBean)object2);
		}
		public int comparePriority(FinancialProductBean product1, FinancialProductBean product2) {
		    // Ascending by priority: a product with priority 1 comes before one with 5, the
		    // opposite direction to the two rate sorts.
		    return Integer.compare(product1.getPPriority(), product2.getPPriority());
		}
	}

	/**
	 * Called when the list asks for a refresh, including the initial startRefresh and taps on the
	 * status views.
	 */
	@Override
	public void onRefresh() {
		loadData();
	}
}
