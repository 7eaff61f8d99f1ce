/*
 * A dialog-styled activity that lists house-loan rates read from JSON, under two tabs for
 * commercial and provident-fund loans. loadBuzzRates and loadCountRates each fill a label-to-rate
 * map; onCreate sorts the labels, builds value lists lined up with them, and shows the commercial
 * labels behind a leading custom entry. Item clicks and tab switches go to listener objects given
 * this activity, and a chosen rate leaves through the static RateSelectListener set by
 * setListener.
 */
package com.ralbemex.credit;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralbemex.ui.CaiyiSwitchTitle;
import com.huishuakapa6.credit.R;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class HousePerpayRateDialogActicity extends Activity implements View.OnClickListener {

	private static final String[] loanTypes = { "商业贷款", "公积金贷款" };
	// 商业贷款

	private static final String[] commercialRateLabels = { "自定义输入利率","15年10月基准利率", "15年8月基准利率", "15年6月基准利率", "15年5月基准利率",
			"15年3月基准利率", "14年11月基准利率", "12年7月基准利率"};

	/**
	 * Paired by index with commercialRateLabels, the first entry standing for custom input.
	 */
	private static final Float[] commercialRates = { 0f,4.9f, 5.15f, 5.4f, 5.56f,
			5.59f, 6.15f, 6.55f };

	private static final String[] providentRateLabels = { "自定义输入利率","15年8月公积金贷款利率",
			"15年6月公积金贷款利率", "15年5月公积金贷款利率", "15年3月公积金贷款利率", "14年11月公积金贷款利率",
			"12年7月公积金贷款利率" };

	private static final Float[] providentRates = { 0f,3.35f, 3.5f, 3.75f, 4.0f, 4.25f,
			4.5f };
	
	private CaiyiSwitchTitle tabSwitch;
	
	ListView listView;
	ArrayAdapter<String> adapter;
	private HashMap countRates;
	private HashMap buzzRates;
	List<String> countRateKeys;
	List<String> buzzRateKeys;
	List<String> countRateValues;
	List<String> buzzRateValues;
	List<String> dialogItems;
	int selectedIndex;
	/**
	 * Static and recreated empty in each onCreate, so a new dialog starts with no selection.
	 */
	private static ArrayList<String> selectedLabels;
	private static ArrayList<String> selectedValues;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = View.inflate(this, R.layout.activity_rate_dialog, null);
		setContentView(v);
		loadBuzzRates();
		loadCountRates();
		Set countRateKeySet= countRates.keySet();

		countRateKeys = new ArrayList<String>(countRateKeySet);
		Collections.sort(countRateKeys, new HousePerpayRateComparator(this));
		countRateValues = new ArrayList<>();
		for(int i = 0;i<countRateKeys.size();i++){
			countRateValues.add((String) countRates.get(countRateKeys.get(i)));
		}
		// An empty value at index 0 lines the values up with dialogItems, whose index 0 is the
		// custom entry, so list position i maps to value i.
		countRateValues.add(0,"");
		Set buzzRateKeySet = buzzRates.keySet();
		buzzRateKeys = new ArrayList<String>(buzzRateKeySet);
		Collections.sort(buzzRateKeys, new RateDialogDateComparator(this));
		buzzRateValues = new ArrayList<>();
		for(int i = 0;i<buzzRateKeys.size();i++){
			buzzRateValues.add((String) buzzRates.get(buzzRateKeys.get(i)));
		}
		buzzRateValues.add(0,"");
		selectedLabels = new ArrayList<String>();
		selectedValues = new ArrayList<>();

		listView = (ListView) findViewById(R.id.list_dialog_list);
		dialogItems = new ArrayList<>();
		// The list starts with the commercial labels, matching the first tab in loanTypes.
		dialogItems.addAll(buzzRateKeys);
		dialogItems.add(0,"自定义");
		adapter = new ArrayAdapter<>(this, R.layout.list_dialog_item, dialogItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new RateDialogItemClickListener(this));

		tabSwitch = (CaiyiSwitchTitle) findViewById(R.id.house_dialog_tab);
		tabSwitch.setTitles(Arrays.asList(loanTypes),
				new RateDialogTitleSwitchListener(this));


		findViewById(R.id.list_dialog_cancle).setOnClickListener(this);
	}

	private void loadBuzzRates() {
		// The map is created before the try, so a parse failure leaves it holding the entries read
		// so far rather than null.
		buzzRates = new HashMap<>();
		try {
			InputStream is = getAssets().open("housePerPayRate.json",AssetManager.ACCESS_BUFFER);
			String rateJson = Utility.streamToString(is);
			String housePerpayRate = AppConfig.getInstance(this).getHousePerpayRate();
			// A stored config string containing "月" replaces the bundled asset; otherwise the
			// asset JSON is used.
			if(housePerpayRate.contains("月")){
				rateJson = housePerpayRate;
			}

			JSONObject jsonObject = new JSONObject(rateJson);
			// "data" holds a JSON string that is parsed again, and inside it "BuzzRate" is parsed
			// a third time.
			String rateData = jsonObject.getString("data");
			JSONObject object = new JSONObject(rateData);
			String buzzRate = object.getString("BuzzRate");
			JSONObject buzzRateObject = new JSONObject(buzzRate);
			Iterator<String> resIte = buzzRateObject.keys();
			while (resIte.hasNext()) {
				String key = resIte.next();
				String rateMonthDay = buzzRateObject.getString(key);
				// Each entry value is a one-pair object in text form; stripping quotes and braces
				// turns {"A":"B"} into A:B, which splits into label A and rate B.
				rateMonthDay = rateMonthDay.replaceAll("\"","");
				rateMonthDay = rateMonthDay.replaceAll("\\{", "");
				rateMonthDay = rateMonthDay.replaceAll("\\}", "");
				String[] split = rateMonthDay.split(":");
				buzzRates.put(split[0], split[1]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("tag", "buzzRate==rates.toString===" + buzzRates.toString());
		}
	}
	
	private void loadCountRates() {
		countRates = new HashMap<>();
		try {
			InputStream is = getAssets().open("housePerPayRate.json",AssetManager.ACCESS_BUFFER);
			String rateJson = Utility.streamToString(is);
			String housePerpayRate = AppConfig.getInstance(this).getHousePerpayRate();
			if(housePerpayRate.contains("月")){
				rateJson = housePerpayRate;
			}
			JSONObject jsonObject = new JSONObject(rateJson);
			String rateData = jsonObject.getString("data");
			JSONObject object = new JSONObject(rateData);
			// Same layout as loadBuzzRates, read from the "CounRate" key.
			String countRate = object.getString("CounRate");
			JSONObject countRateyObject = new JSONObject(countRate);
			Iterator<String> resIte = countRateyObject.keys();
			while (resIte.hasNext()) {
				String key = resIte.next();
				String rateMonthDay = countRateyObject.getString(key);
				rateMonthDay = rateMonthDay.replaceAll("\"", "");
				rateMonthDay = rateMonthDay.replaceAll("\\{", "");
				rateMonthDay = rateMonthDay.replaceAll("\\}", "");
				String[] split = rateMonthDay.split(":");
				countRates.put(split[0],split[1]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("tag", "countRate==countRate.toString===" + countRates.toString());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.list_dialog_cancle:
			this.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Static so the caller can register it before the activity starts, via setListener.
	 */
	static RateSelectListener listener;

	public interface RateSelectListener {

		void onRateSelected(int position, List<String> rates, String rate);
	}

	public static void setListener(RateSelectListener listener) {
		HousePerpayRateDialogActicity.listener = listener;
	}
}
