/*
 * Shows bank service contacts read from the bundled asset bank.json. loadBankData runs in onCreate
 * before the adapter is built, so the adapter gets the already filled bankCalls list. The header
 * back button is the only click handled.
 */
package com.ralbemex.credit;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVAnalytics;
import com.ralbemex.adapter.BankCardAdapter;
import com.ralbemex.data.BankCallData;
import com.huishuakapa6.credit.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankServerActivity extends BaseActivity implements View.OnClickListener {
	
	private ListView listView;
	private BankCardAdapter adapter;
	/**
	 * Filled once by loadBankData and handed to the adapter; it stays empty if the asset cannot be
	 * read or parsed.
	 */
	private List<BankCallData> bankCalls = new ArrayList<BankCallData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_card);
		AVAnalytics.onEvent(this, "进入银行服务查询页面");
		findViewById(R.id.header_back).setOnClickListener(this);
		((TextView)findViewById(R.id.header_title)).setText("银行服务");	
		loadBankData();
		listView = (ListView) findViewById(R.id.open_card_list_view);
		adapter = new BankCardAdapter(getApplicationContext(), bankCalls);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:
			finish();
			break;
		}
	}
	
	private void loadBankData(){
		// Reads the whole file line by line and joins the lines without line breaks, which JSON
		// parsing does not need.
		StringBuffer buffer = new StringBuffer();
		InputStream json = null;
		try {
			json = this.getAssets().open("bank.json", AssetManager.ACCESS_BUFFER);
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(json, "UTF-8"));
			String line;
			while((line = bufferedReader.readLine()) != null){
				buffer.append(line);
			}
		} catch (IOException e) {
			
		}finally{
			// A read error is ignored, so whatever text was read before it is still parsed.
			if(json!=null)
				try {
					json.close();
				} catch (IOException e) {
			}
		}
		JSONArray array;
		try {
			// Expects an array of objects, each with bid, name and an info array. Each info item
			// has type, phonenum and title.
			array = new JSONArray(buffer.toString());
			for(int i=0;i<array.length();i++){
	    		JSONObject obj = array.getJSONObject(i);
	    		BankCallData bcd = new BankCallData();
	    		String id = obj.getString("bid");
	    		bcd.setBid(id);
	    		String name = obj.getString("name");
	    		bcd.setName(name);
	    		JSONArray info = obj.getJSONArray("info");
	    		ArrayList<BankCallData.BankInfo> list = new ArrayList<BankCallData.BankInfo>();
	    		for(int j=0;j<info.length();j++){
	    			JSONObject item = (JSONObject)info.get(j);
	    			BankCallData.BankInfo bi = new BankCallData.BankInfo();
	    			int type = item.getInt("type");
	    			bi.setPhonenum(item.getString("phonenum"));
	    			bi.setType(type);
	    			bi.setTitle(item.getString("title"));
	    			// content and msg are read only for type 1 entries; other entries leave them
	    			// unset.
	    			if(type==1){
	    				bi.setContent(item.getString("content"));
	    				bi.setMsg(item.getString("msg"));
	    			}
	    			list.add(bi);
	    		}
	    		bcd.setInfos(list);
	    		// A JSONException ends parsing early, and banks added before it stay in the list.
	    		bankCalls.add(bcd);
	    	}
		} catch (JSONException e) {
			
		}
	}
}
