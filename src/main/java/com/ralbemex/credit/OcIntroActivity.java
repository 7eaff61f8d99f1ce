/*
 * Intro screen that decides where the open-card flow resumes. launchNextPage sends the user to
 * OcStartActivity until the stored oc_step1_exibankFinished flag is "true", then to
 * OcIntelligentFilterActivity until the saved last page reaches 1900, and after that to
 * launchApplyPage. That method maps the saved application page number to an activity and attaches
 * the supplement data found by getSupplementByBankId.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ralbemex.data.ApplyOcStepTwoData;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.HashMap;

public class OcIntroActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oc_intro);
		findViewById(R.id.intro_begin).setOnClickListener(new IntroNextClickListener(this));
	}

	public void launchNextPage(Intent intent){
		int openCardLastPage = AppConfig.getInstance(this).getLastOpenCardPage();
		String exibankFinished = AppConfig.getInstance(this).getOpenCardValue("oc_step1_exibankFinished", "");
		if(!"true".equals(exibankFinished)){
			intent.setClass(this, OcStartActivity.class);
		}else{
			if(openCardLastPage >= 1900){
				launchApplyPage(intent);
				return;
			}else{
				intent.setClass(this,OcIntelligentFilterActivity.class);
			}
		}
		startActivity(intent);
	}

	/**
	 * Page -1 opens ApplyDataBaseActivity and pages 2001–2003 come from the table. Page 2004 opens
	 * the exclusive list when there is no supplement or its num is "0", and the supplement page
	 * otherwise. Any other number looks up null, and nothing is started.
	 */
	private void launchApplyPage(Intent intent){
		int supplementPage=2004;
		HashMap<Integer,Class> pageToClassMap = new HashMap<Integer, Class>();
		pageToClassMap.put(2001,ApplyDataDetailActivity.class);
		pageToClassMap.put(2002, ApplyDataWorkActivity.class);
		pageToClassMap.put(2003, ApplyDataContactsActivity.class);
		Class targetClass = ApplyDataBaseActivity.class;
		int page = AppConfig.getInstance(this).getOpenCardPageNumber();
		// Looked up with bank id "0" before the page is checked, so every branch receives the same
		// supplement.
		ApplyOcStepTwoData supplement = getSupplementByBankId("0");
		if(page==-1){
			targetClass = ApplyDataBaseActivity.class;

		}else{
			if(page==supplementPage){
				if(supplement==null || supplement.getNum().equals("0")){
					targetClass = OpenCardExclusiveListActivity.class;
				}else{
					targetClass = ApplyDataSupplementActivity.class;
					intent.putExtra("needSuppleData",supplement);
					Log.i("needSuppleData", "OpenCardExclusiveListAdapter=needSuppleData===" + supplement.toString());
				}
			}else{
				targetClass = pageToClassMap.get(page);
			}
		}
		if(targetClass!=null){
			intent.setClass(this, targetClass);
			if(supplement!=null){
				intent.putExtra("needSuppleData",supplement);
			}
			// Put again unconditionally, so the extra is present even when it is null; fromPage is
			// always PAGE_PRIVILEGE here.
			intent.putExtra("needSuppleData",supplement);
			intent.putExtra("fromPage", ApplyDataSupplementActivity.PAGE_PRIVILEGE);
			Log.i("fromPage", "OpenCardExclusiveListAdapter==" + ApplyDataSupplementActivity.PAGE_VERIFY);
			startActivity(intent);
		}
	}

	/**
	 * Deserializes the stored supplement list and returns the last entry whose bank id equals
	 * bankId, since the loop keeps going after a match; returns null when the list or bankId is
	 * empty or nothing matches.
	 */
	public ApplyOcStepTwoData getSupplementByBankId(String bankId) {
		ArrayList<ApplyOcStepTwoData> applyOcStepTwoDataArray = (ArrayList<ApplyOcStepTwoData>)
				Utility.deserializeList(this,AppConfig.getInstance(this).getSupplementSerializeData());
		ApplyOcStepTwoData applyOcStepTwoData = null;
		if(Utility.isListNotEmpty(applyOcStepTwoDataArray) && !TextUtils.isEmpty(bankId)){
			Log.i("bankId",bankId);
			for (ApplyOcStepTwoData itemData:applyOcStepTwoDataArray){
				if(bankId.equals(itemData.getBankId())){
					applyOcStepTwoData = itemData;
				}
			}
		}
		return applyOcStepTwoData;
	}
}
