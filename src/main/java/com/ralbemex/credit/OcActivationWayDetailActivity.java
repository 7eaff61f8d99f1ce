/*
 * Shows how to activate one bank's credit card, with a row for each method (phone, SMS, website,
 * branch list, online-banking steps) that is shown only when the detail has data for it. The
 * detail either arrives in the intent extra detailData or, when that is missing, is requested from
 * the server by bankId; onDetailLoaded then uses the first entry of the returned list. Tapping a
 * row dials the number, sends the SMS, opens the web page or lists branches, and tapping the empty
 * or network-error view repeats the request.
 */
package com.ralbemex.credit;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbemex.adapter.CardActivationDetailAdapter;
import com.ralbemex.data.CardActivationData;
import com.ralbemex.data.CardActivationDetailData;
import com.ralbemex.data.RalbemexMap;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.ui.InnerListView;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.HashMap;
import java.util.List;

/**
 * 激活方式详情
 *
 */
public class OcActivationWayDetailActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = OcActivationWayDetailActivity.class.getSimpleName();
	private List<CardActivationData> activationList;
	private CardActivationDetailData detailData;
	private String bankName;
	private String bankId;
	ProgressDialog progressDialog;
	private TextView titleView;
	private View phoneAct;
	private View messageAct;
	private View webAct;
	private View bankAct;
	private View ebankAct;
	private View remarkView;
	private TextView phoneNum;
	private TextView messageNum;
	private TextView remarkText;
	private View noDataView;
	private TextView noDataHint;
	private View netErrorView;
	private View contentView;
	Handler handler = new ActivationWayDetailHandler(this);
	private CardActivationDetailAdapter ebankAdapter;
	private InnerListView ebankWayList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oc_activation_detail);
		detailData = (CardActivationDetailData) getIntent().getSerializableExtra("detailData");
		bankName = getIntent().getStringExtra("bankName");
		bankId = getIntent().getStringExtra("bankId");
		initViews();
		// Without a passed detail, the intent's bankName is replaced by the full name looked up
		// from bankId; with a detail, the intent's bankName is kept and is used in the title.
		if (detailData == null) {
			requestDetail();
			bankName = RalbemexMap.getFullBankNameById(bankId);
		} else {
			showDetail();
		}
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.header_title);
		titleView.setText("激活方式");
		findViewById(R.id.header_back).setOnClickListener(this);
		phoneAct = findViewById(R.id.phone_act);
		messageAct = findViewById(R.id.message_act);
		webAct = findViewById(R.id.web_act);
		bankAct = findViewById(R.id.bank_act);
		ebankAct = findViewById(R.id.ebank_act);
		phoneNum = (TextView) findViewById(R.id.phone_num);
		messageNum = (TextView) findViewById(R.id.message_num);
		remarkText = (TextView) findViewById(R.id.remark_text);
		remarkView = findViewById(R.id.remark);
		contentView = findViewById(R.id.content_view);
		noDataView = findViewById(R.id.nodata);
		noDataHint = (TextView) noDataView.findViewById(R.id.nodata_hint);
		noDataHint.setText(getResources().getString(R.string.activation_list_nodata_tip));
		netErrorView = findViewById(R.id.neterror);
		noDataView.setOnClickListener(this);
		netErrorView.setOnClickListener(this);
		phoneAct.setOnClickListener(this);
		messageAct.setOnClickListener(this);
		webAct.setOnClickListener(this);
		bankAct.setOnClickListener(this);
		ebankAct.setOnClickListener(this);
		ebankWayList = (InnerListView)findViewById(R.id.ebank_way_list);
		ebankAdapter = new CardActivationDetailAdapter(this);
		ebankWayList.setAdapter(ebankAdapter);

	}

	/**
	 * Does nothing while detailData is null. Each row's visibility follows its own field, so a
	 * detail with only a phone number shows just the phone row and hides the remark, SMS, web and
	 * online-banking rows.
	 */
	private void showDetail() {
		if (detailData != null) {
			titleView.setText(bankName + "信用卡激活方式");
			if (!TextUtils.isEmpty(detailData.getNote())) {
				remarkView.setVisibility(View.VISIBLE);
				remarkText.setText(detailData.getNote());
			} else {
				remarkView.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(detailData.getPhone())) {
				phoneAct.setVisibility(View.VISIBLE);
				phoneNum.setText(detailData.getPhone());
			} else {
				phoneAct.setVisibility(View.GONE);
			}
			// The SMS row needs both the message text and the number; content A and number B are
			// shown as "A到B".
			if (!TextUtils.isEmpty(detailData.getSmscontent()) && !TextUtils.isEmpty(detailData.getSmsphone())) {
				messageAct.setVisibility(View.VISIBLE);
				messageNum.setText(detailData.getSmscontent() + "到" + detailData.getSmsphone());
			} else {
				messageAct.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(detailData.getWeb())) {
				webAct.setVisibility(View.VISIBLE);
			} else {
				webAct.setVisibility(View.GONE);
			}
			// The inner list is filled only when there are online-banking steps; otherwise its row
			// is hidden and the adapter keeps its previous data.
			if (Utility.isListNotEmpty(detailData.getEbank())) {
				ebankAct.setVisibility(View.VISIBLE);
				ebankAdapter.resetData(detailData.getEbank());
				ebankAdapter.notifyDataSetChanged();
			} else {
				ebankAct.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Also used as the retry action for the empty and error views. bankId travels as a header next
	 * to the common params, and ActivationWayDetailCallback handles the reply.
	 */
	private void requestDetail() {
		String url = AppConfig.getInstance(this).getActivationUrl();
		HashMap<String, String> headers = CommonParams.buildCommonParams(this);
		headers.put("bankId", bankId);
		new ApiRequest.Builder()
				.setUrl(url)
				.setHeaders(headers)
				.enqueue(new ActivationWayDetailCallback(this));
		progressDialog = Utility.createLoadingDialog(this);
	}

	/**
	 * msg.obj must be a non-null list. The content is shown and both status views are hidden
	 * before the size check, and only the first entry's activation detail is displayed.
	 */
	public void onDetailLoaded(Message msg) {
		contentView.setVisibility(View.VISIBLE);
		netErrorView.setVisibility(View.GONE);
		noDataView.setVisibility(View.GONE);
		activationList = (List<CardActivationData>)msg.obj;
		if (activationList.size() <= 0) {
			showEmptyOrError();
		} else {
			detailData = activationList.get(0).getCactivation();
			showDetail();
		}
	}

	/**
	 * Does nothing while activationList has entries. Otherwise it hides the content and picks the
	 * placeholder: with a network connection the result is treated as no data, without one the
	 * network-error view is shown.
	 */
	final void showEmptyOrError() {
		if (!Utility.isListNotEmpty(activationList)) {
			contentView.setVisibility(View.GONE);
			if (Utility.isNetworkAvailable(this)) {
				netErrorView.setVisibility(View.GONE);
				noDataView.setVisibility(View.VISIBLE);
			} else {
				netErrorView.setVisibility(View.VISIBLE);
				noDataView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Created up front because the web and bank branches both fill it in.
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.header_back:
				finish();
				break;
			case R.id.nodata:
			case R.id.neterror:
				requestDetail();
				break;
			case R.id.phone_act:
				String phoneNumStr = detailData.getPhone();
				if (TextUtils.isEmpty(detailData.getPhone())) {
					Toast.makeText(this, "该商户暂无电话", Toast.LENGTH_SHORT).show();
				} else {
					// Dashes are removed before dialing, so a number such as 400-123 is dialed as
					// 400123.
					Utility.dialPhone(this, phoneNumStr.replaceAll("-", ""));
				}
				break;
			case R.id.message_act:
				if (!TextUtils.isEmpty(detailData.getSmscontent()) && !TextUtils.isEmpty(detailData.getSmsphone())) {
					Utility.sendSms(this, detailData.getSmsphone(), detailData.getSmscontent());
				}
				break;
			case R.id.web_act:
				intent.setClass(this, WebActivity.class);
				intent.putExtra("WEBPAGE_URL", detailData.getWeb());
				intent.putExtra("WEBPAGE_TITLE", bankName + "信用卡激活方式");
				startActivity(intent);
				break;
			case R.id.bank_act:
				// The branch list opens only when a bankId came with the intent.
				if (!TextUtils.isEmpty(bankId)) {
					intent.setClass(this, BankAddrListActivity.class);
					intent.putExtra("bankId", bankId);
					startActivity(intent);
				}
				break;
			default:
				break;
		}
	}
}
