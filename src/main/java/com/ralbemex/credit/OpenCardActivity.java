/*
 * Loads the card list from the handle-credit URL on each refresh, with the common parameters sent
 * as headers.
 */
package com.ralbemex.credit;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.ralbemex.adapter.OpenCardInfoAdapter;
import com.ralbemex.data.OpenCardData;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.ui.XListView;
import com.ralbemex.util.AppConfig;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Pull-to-refresh list of cards. It is filled through OpenCardListCallback, with refresh
 * handled by loadData.
 */
public class OpenCardActivity extends BaseActivity implements View.OnClickListener,XListView.XListListener{

	OpenCardInfoAdapter<OpenCardData> adapter;
	XListView listView;
	private SharedPreferences prefs;
	final String voucherUpdateKey="voucher_detail_update";
	/**
	 * The adapter is built over this same list instance in initList.
	 */
	List<OpenCardData> cards=new ArrayList<OpenCardData>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_card);
		View backView=findViewById(R.id.header_back);
		TextView titleView=(TextView)findViewById(R.id.header_title);
		titleView.setText("我要办卡");
		backView.setOnClickListener(this);
		initList();
	}
	
	private void initList(){
		listView=(XListView)findViewById(R.id.open_card_list_view);
		adapter=new OpenCardInfoAdapter<OpenCardData>(getApplicationContext(),cards);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		prefs=getPreferences(MODE_PRIVATE);
		// Shows the last refresh time saved in this activity's private preferences under
		// voucherUpdateKey, or an empty string when none was saved.
		listView.setRefreshTime(prefs.getString(voucherUpdateKey,""));
		// Puts the list into its refreshing state when the screen opens instead of waiting for a
		// pull.
		listView.startRefresh();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.header_back:
				finish();
				break;
		}
	}
	@Override
	public void onRefresh() {
		loadData();
	}
	
	Handler handler=new OpenCardActivityHandler(this);
	
	private void loadData() {
		String url=AppConfig.getInstance(getApplication()).getHandleCreditUrl();
		// The common params go out as request headers, not as a body; the response is handed to
		// OpenCardListCallback together with this activity.
		HashMap<String, String> params = CommonParams.buildCommonParams(this);
		new ApiRequest.Builder().setUrl(url).setHeaders(params).enqueue(new OpenCardListCallback(OpenCardActivity.this));
	}
}
