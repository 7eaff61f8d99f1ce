/*
 * Shows a bank selection screen for the open-card flow. requestBanks starts a BankListRequest
 * thread, its result comes back through handler into handleBanks, and buildFilterData turns the
 * bank list into filter items for IntelligentFilterView. Ids saved earlier under the open-card key
 * oc_step1_exibankid are marked as selected again, and a submit goes to StartFilterFinishListener.
 * When the list is empty or cannot be built, showEmptyOrError picks the empty view or the
 * network-error view, and tapping either one sends the request again.
 */
package com.ralbemex.credit;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.data.IntelligentFilterData;
import com.ralbemex.data.IntelligentFilterItemData;
import com.ralbemex.data.MainQuickData;
import com.ralbemex.net.BankListRequest;
import com.ralbemex.ui.IntelligentFilterView;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OcStartActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Intent extra key whose int value picks the header image in initViews; a missing extra gives
	 * 0, which falls to the default image.
	 */
	public static String sourceIdExtra="sourceId";
	private IntelligentFilterView filterView;
	private View emptyView,errorView;
	private TextView emptyHint;
	private ImageView topImage;
	IntelligentFilterData filterData;
	private BankListRequest requestThread;
	ProgressDialog progressDialog;
	/**
	 * Starts empty rather than null, so a first result with a null map still reaches the empty or
	 * error view.
	 */
	List<MainQuickData> bankList=new ArrayList<MainQuickData>();
	boolean editMode=false;
	private int stepType;
	Integer partId;
	int themeId;
	private Handler handler=new StartActivityHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oc_start);
		stepType=getIntent().getIntExtra(sourceIdExtra, 0);
		// The modify extra switches the submit label in buildFilterData to the save string.
		editMode=getIntent().getBooleanExtra("modify", false);
		partId=getIntent().getIntExtra("pardId", 1);
		themeId=getIntent().getIntExtra("themeId", 0);
		initViews();
		requestBanks();
	}

	private void initViews(){
		filterView=(IntelligentFilterView) findViewById(R.id.filter_view);
		topImage=(ImageView) findViewById(R.id.top_img);
		emptyView = findViewById(R.id.nodata);
		emptyHint = (TextView) emptyView.findViewById(R.id.nodata_hint);
		emptyHint.setText(getResources().getString(R.string.activation_list_nodata_tip));
		errorView = findViewById(R.id.neterror);
		emptyView.setOnClickListener(this);
		errorView.setOnClickListener(this);
		findViewById(R.id.header_back).setOnClickListener(this);
		filterView.setOnSubmitListener(new StartFilterFinishListener(this));
		// Values 1 to 6 each pick their own header image; any other value, including the default
		// 0, uses the same image as 1.
		switch (stepType) {
			case 1:
				topImage.setImageDrawable(getResources().getDrawable(R.drawable.zhinengbanka));
				break;
			case 2:
				topImage.setImageDrawable(getResources().getDrawable(R.drawable.kuaisupika));
				break;
			case 3:
				topImage.setImageDrawable(getResources().getDrawable(R.drawable.xinshoubanka));
				break;
			case 4:
				topImage.setImageDrawable(getResources().getDrawable(R.drawable.gaoequxian));
				break;
			case 5:
				topImage.setImageDrawable(getResources().getDrawable(R.drawable.reshenka));
				break;
			case 6:
				topImage.setImageDrawable(getResources().getDrawable(R.drawable.miannianfei));
				break;
			default:
				topImage.setImageDrawable(getResources().getDrawable(R.drawable.zhinengbanka));
				break;
		}
	}
	
	/**
	 * msg.obj is cast to a HashMap that holds the list under bankList. A null map keeps the
	 * previous bankList, so a retry that returns nothing rebuilds from the earlier list if it had
	 * entries.
	 */
	public void handleBanks(Message msg) {
		HashMap<?,?> map=(HashMap<?,?>) msg.obj;
		if(map!=null)
			bankList=(List<MainQuickData>) map.get("bankList");
		if(!Utility.isListNotEmpty(bankList)){
			showEmptyOrError();
		}else{
			buildFilterData();
			if(filterData==null){
				showEmptyOrError();
			}else{
				filterView.setVisibility(View.VISIBLE);
				errorView.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
				filterView.setFilterData(filterData);
			}
		}
	}
	
	/**
	 * Builds an item array one longer than bankList. For example, 3 banks give 4 slots: slot 0 is
	 * a fixed item with id 0 in place of bankList's first entry, slots 1 and 2 take ids parsed
	 * from each bank's target, and the last slot is the other item with id -1. Integer.parseInt
	 * throws on a non-numeric target.
	 */
	private void buildFilterData() {
		if(Utility.isListNotEmpty(bankList)){
			boolean showOther=true;
			IntelligentFilterItemData itemList[]=new IntelligentFilterItemData[bankList.size()+1];
			for (int i = 0; i < bankList.size(); i++) {
				if(i==0){
					itemList[i]=new IntelligentFilterItemData(0, "暂无", true, true, false, true);
				}else{
					itemList[i]=new IntelligentFilterItemData(Integer.parseInt(bankList.get(i).getTarget()), bankList.get(i).getTitle());
				}
			}
			IntelligentFilterItemData otherData=new IntelligentFilterItemData(-1, "其它");
			itemList[bankList.size()]=otherData;
			markSelected(itemList);
			String submitText=editMode?getResources().getString(R.string.save):"下一步";
			// The key passed here is the same one markSelected reads the saved ids from.
			filterData=new IntelligentFilterData(null, null, submitText, null, "", 3, showOther, itemList, "oc_step1_exibankid", 900);
		}
	}

	/**
	 * Splits the saved value on commas and marks an item selected when its id, as a string, equals
	 * any entry; an item that matches none ends unselected, because every failed comparison sets
	 * false. For a stored value of 0,12, the fixed item and the bank with id 12 are selected. An
	 * empty stored value leaves each item's initial selection as it was.
	 */
	private void markSelected(IntelligentFilterItemData[] itemList){
		if(Utility.isListNotEmpty(bankList)){
			//标记数据的选中状态
			String selectedDataStr=AppConfig.getInstance(this).getOpenCardValue("oc_step1_exibankid", "");
			String[] selectedData=TextUtils.isEmpty(selectedDataStr)?null:selectedDataStr.split(",");
			if(selectedData!=null&&selectedData.length>0){
				for (IntelligentFilterItemData item : itemList) {
					for (int j = 0; j < selectedData.length; j++) {
						if((item.getItemId()+"").equals(selectedData[j])){
							item.setIsSelected(true);
							break;
						}
						item.setIsSelected(false);
					}
				}
			}
		}
	}
	
	final void showEmptyOrError() {
		filterView.setVisibility(View.GONE);
		// With the network up, no data means the server had none, so the empty hint shows;
		// otherwise the network-error view shows.
		if (Utility.isNetworkAvailable(this)) {
			errorView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			errorView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 请求列表数据
	 */
	private void requestBanks() {
		// Only one request thread runs at a time; a tap on the empty or error view while it is
		// alive only shows a toast.
		if (this.requestThread != null && requestThread.isAlive()) {
			showToast(getResources().getString(R.string.reqesting));
			return;
		}
		String cityid = AppConfig.getInstance(this).getCityCode();
		String url = AppConfig.getInstance(this).getFilterConditionUrl();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("cityid", cityid);
		// The result is posted to handler, which is bound to this activity.
		requestThread = new BankListRequest(this, handler, url, params);
		requestThread.start();
		progressDialog = Utility.createLoadingDialog(this);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.header_back:
				finish();
				break;
			case R.id.nodata:
			case R.id.neterror:
				requestBanks();
				break;
		}
	}
}
