/*
 * Shows the service entries of one bank, chosen by the KEY_BANKID extra and read from the same
 * bank.json asset as the bank service list. onCreate calls loadBankDetail before it creates the
 * adapter. It fills the title and rows only when a matching bank was found; otherwise the list
 * stays empty and the title keeps its layout text.
 */
package com.ralbemex.credit;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbemex.adapter.BankCallAdapter;
import com.ralbemex.data.BankCallData;
import com.huishuakapa6.credit.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankServerDetailActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Stays null when no entry matches the requested id or when parsing fails.
	 */
	private BankCallData bankCall;
	private ListView listView;
	private BankCallAdapter adapter;
	private TextView titleView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_server_detail);
		String bankid = getIntent().getStringExtra("KEY_BANKID");
		findViewById(R.id.header_back).setOnClickListener(this);
		titleView = (TextView)findViewById(R.id.header_title);
		listView = (ListView) findViewById(R.id.list_view);
		loadBankDetail(bankid);
		adapter = new BankCallAdapter(getApplicationContext());
		if(bankCall != null){
			adapter.setItems(bankCall.getInfos());
			titleView.setText(bankCall.getName());
		}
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
	
	private void loadBankDetail(String id){
		StringBuffer buffer = new StringBuffer();
		InputStream json = null;
		try {
			json = this.getAssets().open("bank.json", AssetManager.ACCESS_BUFFER);
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(json, "UTF-8"));
			String line;
			// All lines are joined without line breaks; a read error leaves whatever text was read
			// so far for parsing.
			while((line = bufferedReader.readLine()) != null){
				buffer.append(line);
			}
		} catch (IOException e) {
			
		}finally{
			if(json!=null)
				try {
					json.close();
				} catch (IOException e) {
			}
		}
		JSONArray array;
		try {
			array = new JSONArray(buffer.toString());
			for(int i=0;i<array.length();i++){
	    		JSONObject obj = array.getJSONObject(i);
	    		// The bid of each entry is compared with the requested id. The loop keeps scanning
	    		// after a match, so if several entries match, the last one wins. A null id never
	    		// matches.
	    		if(obj.getString("bid").equals(id)){
	    			BankCallData bcd = new BankCallData();
		    		String bid = obj.getString("bid");
		    		bcd.setBid(bid);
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
		    			// content and msg exist only for type 1 entries, as in the bank service
		    			// list.
		    			if(type==1){
		    				bi.setContent(item.getString("content"));
		    				bi.setMsg(item.getString("msg"));
		    			}
		    			list.add(bi);
		    		}
		    		bcd.setInfos(list);
		    		// bankCall is set only after the whole info array of the entry has parsed; a
		    		// JSONException part way through leaves any earlier value in place.
		    		this.bankCall = bcd;
	    		}
	    	}
		} catch (JSONException e) {
			
		}
	}
}
