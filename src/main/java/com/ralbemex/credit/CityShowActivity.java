/*
 * Shows one level of an area list passed in by intent and records the chosen city for a card
 * application. onCreate fills the list from the "helpLists" extra. Picking an item rewrites the
 * two stored address strings in AppConfig: each keeps its part before the first dash and gets the
 * chosen city name or id appended. It then posts the city and bank id to the apply-area URL while
 * a loading dialog shows. startCityShow takes a list of child areas: an empty list trims the
 * stored strings back, and a non-empty one opens AreaShowActivity with that list.
 */
package com.ralbemex.credit;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbemex.adapter.AreaListAdapter;
import com.ralbemex.data.ApplyCardAreaIdData.DataEntity;
import com.ralbemex.data.RalbemexMap;
import com.huishuakapa6.credit.R;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class CityShowActivity extends ProvinceShowActivity {
	private ListView listView;
	private List<DataEntity> helpLists;
	ProgressDialog progressDialog;
	private String cityId, cityName;
	private TextView titleText;
	private String addressKey;
	Handler cityHandler = new CityShowHandler(this);

	void startCityShow(List<DataEntity> help) {
		if (help.size() == 0) {
			showTip("已没有下级城市");
			// 没有下级城市时，去掉已拼接的城市部分
			String houseAddress = AppConfig.getInstance(this)
					.getOpenCardValue("choose_user_houseAddress","");
			// Both stored strings are cut at the first dash, so "Guangdong-Shenzhen" becomes
			// "Guangdong" and the matching id string loses its city id the same way; this undoes
			// the city that onAreaSelected appended.
			String[] addressParts = houseAddress.split("-");
			houseAddress = addressParts[0];
			AppConfig.getInstance(this).putOpenCardValue(
					"choose_user_houseAddress", houseAddress);
			String houseAddressIds = AppConfig.getInstance(this)
					.getOpenCardValue("choose_user_houseAddress_id","");
			String[] idParts = houseAddressIds.split("-");
			houseAddressIds = idParts[0];
			AppConfig.getInstance(this).putOpenCardValue(
					"choose_user_houseAddress_id", houseAddressIds);
		} else {
			Intent i = new Intent(this, AreaShowActivity.class);
			i.putExtra("address", addressKey);
			i.putExtra("cityName", cityName);
			// The cast requires callers to pass an ArrayList, since the extra is written as a
			// parcelable ArrayList for AreaShowActivity to read back.
			i.putParcelableArrayListExtra("helpLists",
					(ArrayList<DataEntity>) help);
			startActivity(i);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_provice_show);
		addActivity(this);
		initViews();
		Intent i = getIntent();
		// addressKey picks the address kind and is compared with "supplement_id_address" when a
		// city is submitted, so this extra has to be present.
		addressKey = i.getStringExtra("address");
		helpLists = i.getParcelableArrayListExtra("helpLists");
		String cname = i.getStringExtra("cname");
		titleText.setText(cname);
		AreaListAdapter adapter = new AreaListAdapter(this, helpLists,
				new CitySelectListener());
		listView.setAdapter(adapter);
		Log.i("ProvinceShowActivity", "helpLists" + helpLists.toString());
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.list_data);
		findViewById(R.id.header_back).setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.header_title);
	}

	class CitySelectListener implements AreaListAdapter.AreaSelectListener {
		final CityShowActivity activity = CityShowActivity.this;

		@Override
		public void onAreaSelected(DataEntity item) {
			// cityId and cityName go into fields rather than locals so that startCityShow can
			// later pass cityName on to AreaShowActivity.
			cityId = item.getIcityid();
			cityName = item.getCname();
			String houseAddress = AppConfig.getInstance(
					CityShowActivity.this).getOpenCardValue(
					"choose_user_houseAddress", "");
			// Only the part before the first dash is kept, so re-picking replaces the city rather
			// than stacking: "Guangdong-Shenzhen" with city "Zhuhai" becomes "Guangdong-Zhuhai".
			// The id string below follows the same rule with cityId.
			houseAddress = houseAddress.split("-")[0] + "-" + cityName;
			AppConfig.getInstance(CityShowActivity.this).putOpenCardValue(
					"choose_user_houseAddress", houseAddress);
			String houseAddressIds = AppConfig.getInstance(
					CityShowActivity.this).getOpenCardValue(
					"choose_user_houseAddress_id", "");
			houseAddressIds = houseAddressIds.split("-")[0] + "-" + cityId;
			AppConfig.getInstance(CityShowActivity.this).putOpenCardValue(
					"choose_user_houseAddress_id", houseAddressIds);

			String bankid = AppConfig.getInstance(CityShowActivity.this)
					.getOpenCardValue("oc_step2_bankid", "");
			String whichUrl = AppConfig.getInstance(CityShowActivity.this)
					.getApplyCreditAreaUrl();

			submitCityChoice(cityId, bankid, whichUrl);
		}

		private void submitCityChoice(String cityId, String bankid,
				String applyUrl) {
			progressDialog = Utility.createLoadingDialog(CityShowActivity.this);
			progressDialog.show();
			HttpUtils httpUtil = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("ibankid", bankid);
			params.addBodyParameter("icityid", cityId);
			String minshengBankId = RalbemexMap.getBankIdByName("民生银行");
			// addressKey must be non-null here. Other address kinds send the flag from
			// getHouseAddressFlag as ltype.
			if (!addressKey.equals("supplement_id_address")) {
				String flag = Utility
						.getHouseAddressFlag(CityShowActivity.this,addressKey);
				params.addBodyParameter("ltype", flag);
			}
			// For supplement_id_address, ltype "1" is sent only when the bank id equals the id
			// mapped from 民生银行; with any other bank no ltype parameter is sent at all.
			if (addressKey.equals("supplement_id_address") && bankid.equals(minshengBankId)) {
				params.addBodyParameter("ltype", "1");
			}
			// Socket timeout 1000 ms, connection timeout 500 ms and a 500 ms cache expiry, so the
			// request gives up quickly instead of leaving the loading dialog up for long.
			httpUtil.configSoTimeout(1000);
			httpUtil.configTimeout(500);
			httpUtil.configCurrentHttpCacheExpiry(500L);
			httpUtil.send(HttpRequest.HttpMethod.POST, applyUrl, params,
					new CityShowRequestCallback(this));
		}
	}
}
