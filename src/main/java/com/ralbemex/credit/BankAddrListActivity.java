/*
 * Lists the branches of one bank in the user's city, ten per page, and loads more as the list
 * scrolls. loadPage builds the query from the bankId extra, the configured city and a location,
 * then sends it through ApiRequest with a BankAddrXmlCallback. onResult takes one page of results:
 * it advances pageNo, replaces the adapter data for the first page and appends to it for later
 * pages. reloadPage resets paging and starts again from page one. The header marker opens a nearby
 * search keyed by the bank's full name.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.adapter.BankAddrAdapter;
import com.ralbemex.data.BankAddrData;
import com.ralbemex.data.RalbemexMap;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.ui.LoadMoreListView;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.HashMap;
import java.util.List;

/**
 * 按城市查询银行网点
 *
 */
public class BankAddrListActivity extends BaseActivity implements View.OnClickListener {

	LoadMoreListView listView;
	private BankAddrAdapter adapter;
	private View emptyView, errorView;
	private TextView emptyHint;
	private String bankId;
	private List<BankAddrData> bankList;
	/**
	 * pageNo counts pages already received; it is 0 before any result, so the next request asks
	 * for page pageNo + 1.
	 */
	int totalCount = 0;
	int pageNo = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_addr_list);
		bankId = getIntent().getStringExtra("bankId");
		initViews();
        loadPage();

	}
	Handler handler = new BankAddrListHandler(this);

	private void initViews(){
		listView = (LoadMoreListView)findViewById(R.id.bank_addr_list);
		findViewById(R.id.header_back).setOnClickListener(this);
		((TextView)findViewById(R.id.header_title)).setText("银行网点");
		ImageView markerView = ((ImageView)findViewById(R.id.header_right_img));
		markerView.setImageResource(R.drawable.dw_icon);
		markerView.setVisibility(View.VISIBLE);
		markerView.setOnClickListener(this);
		emptyView = findViewById(R.id.nodata);
		emptyHint = ((TextView)emptyView.findViewById(R.id.nodata_hint));
		emptyHint.setText("没有查询到附近银行");
		errorView = findViewById(R.id.neterror);	
		
		emptyView.setOnClickListener(this);
		errorView.setOnClickListener(this);
		
		adapter = new BankAddrAdapter(this);
		listView.setAdapter(adapter);
		listView.setLoadMoreListen(new BankAddrLoadMoreListener(this));
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()){
		case R.id.header_back:
			finish();
			break;
		case R.id.nodata:
		case R.id.neterror:
			reloadPage();
			break;
		case R.id.header_right_img:
			intent = new Intent(this, PoiAroundSearchActivity.class);
			intent.putExtra("keyWord", RalbemexMap.getFullBankNameById(bankId));
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	
	public void onResult(Message msg){
		// msg.obj carries this page's list and arg1 the total count.
		bankList = (List<BankAddrData>)msg.obj;
		totalCount = msg.arg1;
		pageNo += 1;
		// An empty first page shows the empty or error view, while an empty later page still goes
		// through appendData. For example, from pageNo 0 a list of 10 makes pageNo 1 and calls
		// resetData; the next result makes pageNo 2 and calls appendData.
		if(bankList.size() > 0 || pageNo != 1){
			if (pageNo == 1){
				adapter.resetData(bankList);
			} else {
				adapter.appendData(bankList);
			}			
			adapter.notifyDataSetChanged();
		} else {
			showEmptyOrError();
		}
	}

	
	final void showEmptyOrError(){
		// Acts only when the latest page list is empty; network availability then decides between
		// the no-data view and the network-error view.
		if(!Utility.isListNotEmpty(bankList)){
			listView.setVisibility(View.GONE);
			if(Utility.isNetworkAvailable(this)){
				errorView.setVisibility(View.GONE);		
				emptyView.setVisibility(View.VISIBLE);
			}else{
				errorView.setVisibility(View.VISIBLE);		
				emptyView.setVisibility(View.GONE);
			}
		}
	}
	

	/**
	 * 加载分页数据
	 */
	final void loadPage(){
		String url = AppConfig.getInstance(this).getBankPointUrl();
		String cityCode = AppConfig.getInstance(this).getCityCode();
		HashMap<String, String> params = CommonParams.buildCommonParams(this);
		// Page numbers sent to the server start at 1.
		params.put("pn", (pageNo + 1) + "");
		params.put("ps", "10");
		params.put("cityId", cityCode);
		params.put("bankId", bankId);

		// Uses the shared location from FragmentMain when it is set. Otherwise it splits the
		// stored city position at the first comma, latitude before it and longitude after it:
		// "30.2,120.1" gives clat 30.2 and clng 120.1.
		if(FragmentMain.mapLocation != null){
			params.put("clng", FragmentMain.mapLocation.getLongitude() + "");
			params.put("clat", FragmentMain.mapLocation.getLatitude() + "");	
    	}else{
        	String position = AppConfig.getInstance(this).getCityPosition();
    		params.put("clng", position.substring(position.indexOf(",")+1));
    		params.put("clat", position.substring(0, position.indexOf(",")));
    	}

		// The parameters are sent as request headers through the builder.
		new ApiRequest.Builder()
				.setUrl(url)
				.setHeaders(params)
				.enqueue(new BankAddrXmlCallback(this));
		listView.showLoading();

	}
	
	
	/**
	 * Resetting pageNo to 0 makes the next result count as page one, so it replaces the list
	 * instead of appending to it.
	 */
	private void reloadPage(){
		pageNo = 0;
		listView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		loadPage();
	}

}
