/*
 * Shows the supported banks a credit card can be added for, with pull-to-refresh. A refresh, or a
 * tap on the empty or error view, calls reloadList, which starts a SupportBankThread. Its reply
 * comes back through the handler to onBanksLoaded, which fills the adapter or shows the empty
 * state. Taps on list items go to BankItemClickListener.
 */
package com.ralbemex.credit;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.avos.avoscloud.AVAnalytics;
import com.ralbemex.adapter.BankSupportAdapter;
import com.ralbemex.data.SupportBankData;
import com.ralbemex.net.SupportBankThread;
import com.ralbemex.ui.XListView;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.List;

public class BankListActivity extends BaseActivity implements View.OnClickListener, XListView.XListListener {
	
	private XListView listView;
    private View emptyView, errorView;
	private BankSupportAdapter adapter;
	
	private SupportBankThread requestThread;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supportbank_list);
		AVAnalytics.onEvent(this, "进入添加信用卡银行列表页");
		// bankList starts as an empty list so showEmptyState can call isEmpty before any load has
		// finished.
		bankList = new ArrayList<SupportBankData>();
		initViews();
	}
	
	public void initViews() {
		findViewById(R.id.header_back).setOnClickListener(this);
		String headerTxt = "选择银行";
		((TextView)findViewById(R.id.header_title)).setText(headerTxt);
		listView = (XListView) findViewById(R.id.supermarket_list);
		emptyView = findViewById(R.id.supermarketlist_nodata);
		errorView = findViewById(R.id.supermarketlist_neterror);	
		findViewById(R.id.upfavorable_nodata).setVisibility(View.GONE);
		
		adapter = new BankSupportAdapter(this);
		listView.setAdapter(adapter);
		listView.startRefresh();
		listView.setXListViewListener(this);
		
		emptyView.setOnClickListener(this);
		errorView.setOnClickListener(this);
		listView.setOnItemClickListener(new BankItemClickListener(this));
	}
	
	public void reloadList(){
		listView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		loadBanks();
	}
	
	public void loadBanks(){
		String url = AppConfig.getInstance(this).getBankListUrl();
		// Each call starts a new thread, with no check for one that is already running.
		requestThread = new SupportBankThread(this, handler, url);
		requestThread.start();
	}
	
	private Handler handler = new BankListHandler(this);
	
	public void onBanksLoaded(Message msg){
		// The refresh indicator is stopped whatever the result.
		listView.stopRefresh();
		bankList = (List<SupportBankData>) msg.obj;
		// A non-empty list replaces the adapter contents; an empty one leaves the previous rows in
		// the adapter and switches to the empty state.
		if(Utility.isListNotEmpty(bankList)) {
			adapter.replaceData(bankList);
		}else{
			showEmptyState();
		}		
	}
	
	List<SupportBankData> bankList;
	
	final void showEmptyState(){
		listView.stopRefresh();
		// The list is hidden only when bankList is empty; network availability then chooses the
		// no-data view or the error view.
		if(bankList.isEmpty()){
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
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:
			finish();
			break;
		case R.id.supermarketlist_neterror:
		case R.id.supermarketlist_nodata:
			reloadList();
			break;
		}
	}

	@Override
	public void onRefresh() {
		reloadList();
	}
}
