/*
 * Shows the first page of items for one bank in an InnerListView. The bank is given by the
 * KEY_BANKID argument that newInstance stores. Each onCreateView builds the list, adds a clickable
 * footer and starts a FontaListParser. The parser gets the request URL, the parameters and a
 * FontaHandler bound to this fragment, so results come back through that handler.
 */
package com.ralbemex.credit;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbemex.adapter.FontaAdapter;
import com.ralbemex.data.FontaData;
import com.ralbemex.net.FontaListParser;
import com.ralbemex.ui.InnerListView;
import com.ralbemex.util.AppConfig;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentFonta extends Fragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Expects the arguments Bundle from newInstance. A fragment built with the bare
		// constructor has null arguments here.
		bankId = getArguments().getString("KEY_BANKID");
	}
	
	/**
	 * Built during field initialisation, before onCreate runs, and tied to this fragment instance.
	 */
	private Handler handler = new FontaHandler(this);
	
	InnerListView listView;
	
	TextView loadHint;
	
	FontaAdapter adapter;

	ArrayList<FontaData> fontaList;
	
	private FontaListParser loadTask;
	
	String bankId;
	
	public static FragmentFonta newInstance(String bankId){
		FragmentFonta ff = new FragmentFonta();
		Bundle args = new Bundle();
		args.putString("KEY_BANKID", bankId);
		ff.setArguments(args);
		return ff;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_fonta, null);
		loadHint = (TextView) rootView.findViewById(R.id.fragment_fonta_loadhint);
		listView = (InnerListView) rootView.findViewById(R.id.fragment_fonta_list);
		// The footer is added before setAdapter, the order that older ListView versions require.
		listView.addFooterView(createFooterView());
		listView.setFocusable(false);
		adapter = new FontaAdapter(getActivity());
		listView.setAdapter(adapter);
		// Every view creation starts a new load, so recreating the view fetches page 1 again.
		loadData();
		return rootView;
	}

	/**
	 * 按银行加载列表第一页数据
	 */
	private void loadData(){
		String url = AppConfig.getInstance(getActivity()).getJfCommsUrl();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("ibankid", bankId);
		// Sends the bank id with an empty ccategory, pn set to 1 and ps set to 10.
		params.put("ccategory", "");
		params.put("pn", "1");
		params.put("ps", "10");
		loadTask = new FontaListParser(getActivity(), handler, url, params);
		loadTask.start();
	}
	
	public View createFooterView(){
		View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.pointslife_footer, null);
		// Footer clicks go to FontaBankClickListener, which is given this fragment.
		footerView.setOnClickListener(new FontaBankClickListener(this));
		return footerView;
	}
}
