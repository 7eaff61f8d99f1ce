/*
 * Lists the banks that have card activation information. onCreate requests the list from the
 * activation endpoint, and onActivationsLoaded either fills the adapter or hands over to
 * showEmptyOrError. That method shows a no-data view when the network is up and a network-error
 * view when it is not, and tapping either view requests the list again.
 */
package com.ralbemex.credit;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbemex.adapter.CardActivationAdapter;
import com.ralbemex.data.CardActivationData;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.HashMap;
import java.util.List;

/**
 * 激活方式银行列表
 *
 */
public class OcActivationWaysActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = OcActivationWaysActivity.class.getSimpleName();
	private ListView bankList;
	private View noDataView;
	private TextView noDataHint;
	private View netErrorView;
	private CardActivationAdapter adapter;
	private List<CardActivationData> activationList;
	ProgressDialog progressDialog;
	Handler handler = new ActivationWaysHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oc_activation_ways);
		initViews();
		requestActivations();
	}

	private void initViews() {
		TextView title = (TextView) findViewById(R.id.header_title);
		title.setText(getResources().getString(R.string.activation_title));
		findViewById(R.id.header_back).setOnClickListener(this);
		bankList = (ListView) findViewById(R.id.bank_list);
		noDataView = findViewById(R.id.nodata);
		noDataHint = (TextView) noDataView.findViewById(R.id.nodata_hint);
		noDataHint.setText(getResources().getString(R.string.activation_list_nodata_tip));
		netErrorView = findViewById(R.id.neterror);
		noDataView.setOnClickListener(this);
		netErrorView.setOnClickListener(this);
		adapter = new CardActivationAdapter(this);
		bankList.setAdapter(adapter);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.header_back:
				finish();
				break;
			case R.id.nodata:
			case R.id.neterror:
				requestActivations();
				break;
			default:
				break;
		}
	}

	/**
	 * Uses the same activation URL as the detail screen, but sends an empty data header instead of
	 * a bankId, and ActivationWaysCallback handles the reply.
	 */
	private void requestActivations() {
		String url = AppConfig.getInstance(this).getActivationUrl();
		HashMap<String, String> headers = CommonParams.buildCommonParams(this);
		headers.put("data", "");
		new ApiRequest.Builder()
				.setUrl(url)
				.setHeaders(headers)
				.enqueue(new ActivationWaysCallback(this));
		progressDialog = Utility.createLoadingDialog(this);
	}

	/**
	 * msg.obj must be a non-null list. A non-empty list replaces the adapter contents, shows the
	 * list and hides both placeholders.
	 */
	public void onActivationsLoaded(Message msg) {

		activationList = (List<CardActivationData>)msg.obj;
		if (activationList.size() <= 0) {
			showEmptyOrError();
		} else {
			adapter.resetData(activationList);
			adapter.notifyDataSetChanged();
			bankList.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
			netErrorView.setVisibility(View.GONE);
		}
	}

	/**
	 * Does nothing while activationList has entries. Otherwise it hides the list and uses the
	 * network state to decide between the no-data view and the network-error view.
	 */
	final void showEmptyOrError() {
		if (!Utility.isListNotEmpty(activationList)) {
			bankList.setVisibility(View.GONE);
			if (Utility.isNetworkAvailable(this)) {
				netErrorView.setVisibility(View.GONE);
				noDataView.setVisibility(View.VISIBLE);
			} else {
				netErrorView.setVisibility(View.VISIBLE);
				noDataView.setVisibility(View.GONE);
			}
		}
	}


}
