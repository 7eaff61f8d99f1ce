/*
 * Lets the user import a credit card through one or two pages, an online-banking import and an
 * email import, chosen from the SupportBankData passed in the intent. initViews decides which
 * fragments to build, gives each a copy of the bank data, and hands the list to a pager whose tab
 * switcher shows only when both pages exist. Taps on the header lead to a Q&A web page, a live
 * chat, or back. A broadcast with the action ADDCREDITCARD_SHOULDFINISH closes the screen from
 * elsewhere. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.ralbemex.credit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ralbemex.data.SupportBankData;
import com.ralbemex.ui.CaiyiSwitchTitle;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddCreditCardActivity extends BaseActivity implements View.OnClickListener,CaiyiSwitchTitle.SwitchTitleListener{

	public static final String QQ_NUMBERS[] = { "1000000001","1000000002" };

	private CaiyiSwitchTitle switchTitle;
	private ViewPager viewPager;
	private final String[] tabTitles = new String[] { "网银", "邮箱" };
	private List<Fragment> fragments;
	private SupportBankData bankData;
	/**
	 * Created with the field, so it already exists for registerReceiver in onCreate and for the
	 * null check in onDestroy.
	 */
	private CloseReceiver closeReceiver = new CloseReceiver();
	private View qqServiceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_creditcard);
		// This may be null when the extra is absent. initViews reads it, so it has to be set
		// first.
		bankData = (SupportBankData) getIntent().getSerializableExtra("SupportBankData");
		initViews();
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("ADDCREDITCARD_SHOULDFINISH");
		registerReceiver(closeReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(closeReceiver!=null){
			unregisterReceiver(closeReceiver);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void initViews() {
		findViewById(R.id.header_back).setOnClickListener(this);
		TextView tv = (TextView) findViewById(R.id.header_title);
		switchTitle = (CaiyiSwitchTitle) findViewById(R.id.switchtitle);
		findViewById(R.id.ywjd).setOnClickListener(this);
		qqServiceView=findViewById(R.id.qq_service);
		qqServiceView.setOnClickListener(this);
		fragments = new ArrayList<Fragment>();
		EmailImportFragment emailImportFragment = new EmailImportFragment();
		EbankImportFragment ebankImportFragment = new EbankImportFragment();
		if (bankData != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("SupportBankData", bankData);
			tv.setText(bankData.getBankName());
			// The flags are Boolean objects tested with Boolean.TRUE/FALSE.equals, so a null flag
			// matches neither single-page branch and the bank gets both pages.
			if (Boolean.TRUE.equals(bankData.getSupportEbank())&& Boolean.FALSE.equals(bankData.getSupportEmail())) {
				// 银行支持网银不支持邮箱
				ebankImportFragment.setArguments(bundle);
				fragments.add(ebankImportFragment);
				switchTitle.setVisibility(View.GONE);
			} else if (Boolean.FALSE.equals(bankData.getSupportEbank())&& Boolean.TRUE.equals(bankData.getSupportEmail())) {
				// 银行支持邮箱不支持网银
				emailImportFragment.setArguments(bundle);
				fragments.add(emailImportFragment);
				switchTitle.setVisibility(View.GONE);
			} else {
				// 其余情况两种导入方式都显示
				ebankImportFragment.setArguments(bundle);
				emailImportFragment.setArguments(bundle);
				// Online banking is added before email so that pages 0 and 1 line up with the
				// order of tabTitles, 网银 then 邮箱.
				fragments.add(ebankImportFragment);
				fragments.add(emailImportFragment);
				switchTitle.setVisibility(View.VISIBLE);
			}
		} else {
			// 未指定银行时只显示邮箱导入
			emailImportFragment.setArguments(new Bundle());
			fragments.add(emailImportFragment);
			switchTitle.setVisibility(View.GONE);
		}

		viewPager = (ViewPager) findViewById(R.id.pager);
		CardPagerAdapter pagerAdapter = new CardPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// The titles are bound even when there is only one page. In that case the switcher is
		// already hidden above.
		switchTitle.bindViewPager(viewPager, Arrays.asList(tabTitles),this);
	}

	@Override
	public void onClick(View v) {	
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.ywjd:
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(this, WebActivity.class);
			intent.putExtra("WEBPAGE_TITLE", "疑问解答");
			intent.putExtra("WEBPAGE_URL", AppConfig.getInstance(this).getQaUrl());
			startActivity(intent);
			break;
		case R.id.qq_service:
			Utility.openLiveChat(this,"");
			break;	
		case R.id.header_back:
			finish();
			break;
		}
	}

	@Override
	public void onTitleSwitched(int index) {
	}

	class CardPagerAdapter extends FragmentPagerAdapter {

		public CardPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the instances built in initViews. FragmentPagerAdapter calls this only for
			// positions whose fragment is not yet held by the FragmentManager.
			return fragments.get(position);

		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

	/**
	 * 关闭自己
	 */
	private class CloseReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only a broadcast with the matching action ends the activity. Other actions that
			// reach this receiver are ignored.
			if(intent!=null&&intent.getAction().equals("ADDCREDITCARD_SHOULDFINISH")){
				AddCreditCardActivity.this.finish();
			}
		}	
	}
}
