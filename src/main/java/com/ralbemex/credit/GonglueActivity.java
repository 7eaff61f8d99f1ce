/*
 * Shows the card-guide screen: a ViewPager of nine GonglueFragment pages, one per title in
 * TAB_TITLES, tied to a CaiyiSwitchTitle tab strip, under a header with a back button and a more
 * menu. The menu's four items map by index to a credit-report route, a bank-service screen and two
 * ToolSingleActivity tools. The opening tab comes from the KEY_GONGLUE_TAB extra.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVAnalytics;
import com.ralbemex.ui.CaiyiSwitchTitle;
import com.ralbemex.ui.LeftOptionMenuPopup;
import com.ralbemex.util.AppConfig;
import com.huishuakapa6.credit.R;

import java.util.Arrays;

public class GonglueActivity extends BaseActivity implements
		View.OnClickListener, CaiyiSwitchTitle.SwitchTitleListener, LeftOptionMenuPopup.OnOptionSelectedListener {

	private final static String[] TAB_TITLES = new String[] { "办卡", "额度", "还款",
			"分期", "账单", "费用", "安全", "权益", "其它" };

	CaiyiSwitchTitle switchTitle;

	ViewPager viewPager;

	ImageView rightImage;
	View headerView;

	private LeftOptionMenuPopup morePopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gonglue);
		findViewById(R.id.header_back).setOnClickListener(this);
		((TextView) findViewById(R.id.header_title)).setText("卡神攻略");
		rightImage = (ImageView) findViewById(R.id.header_right_img);
		rightImage.setImageResource(R.drawable.more_grey);
		rightImage.setVisibility(View.VISIBLE);
		rightImage.setOnClickListener(this);
		headerView = findViewById(R.id.header);

		switchTitle = (CaiyiSwitchTitle) findViewById(R.id.switchtitle);
		viewPager = (ViewPager) findViewById(R.id.pager);
		// Keeps two pages on each side of the current one alive.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(new GonglueTabAdapter(getSupportFragmentManager()));
		switchTitle.bindViewPager(viewPager, Arrays.asList(TAB_TITLES), this);
		
		String[] moreItems = new String[] { "征信记录", "银行服务", "分期计算", "滞纳金计算器" };
		int[] moreItemsIconRes = {R.drawable.card_pop_nearbank,R.drawable.card_pop_del};
		// The label order must match the ids 0 to 3 handled in onItemSelected.
		morePopup = new LeftOptionMenuPopup(this, moreItems, null, this);
		
		// Defaults to the first tab. A value at or past the tab count is ignored, and the pager
		// stays on page 0.
		int selectedTab = getIntent().getIntExtra("KEY_GONGLUE_TAB", 0);
		if(selectedTab < TAB_TITLES.length){
			viewPager.setCurrentItem(selectedTab);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:
			finish();
			break;
		case R.id.header_right_img:
			// Opens or closes the menu, anchored to the header's right image.
			morePopup.toggle(rightImage);
			break;
		default:
			break;
		}
	}

	@Override
	public void onTitleSwitched(int position) {
	}

	@Override
	public void onItemSelected(int id) {
		Intent intent = new Intent();
		switch (id) {
		case 0:
			AVAnalytics.onEvent(this, "工具类PV汇总", "征信查询");
			routeToCreditPage(intent);
			break;
		case 1:
			intent.setClass(this, BankServerActivity.class);
			startActivity(intent);
			break;
		case 2:
			AVAnalytics.onEvent(this, "工具类PV汇总", "分期计算");
			intent.setClass(this, ToolSingleActivity.class);
			// The tool is chosen by the TOOLID_KEY extra.
			intent.putExtra("TOOLID_KEY", "1006");
			startActivity(intent);
			break;
		case 3:
			AVAnalytics.onEvent(this, "工具类PV汇总", "滞纳金计算");
			intent.setClass(this, ToolSingleActivity.class);
			intent.putExtra("TOOLID_KEY", "1005");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Users who are not logged in go to LoginActivity instead. Otherwise the stored credit status
	 * picks the screen: 100 or less, or 200, opens CreditInfoMainActivity; 301 opens the
	 * after-apply screen; 310 opens CreditInfoLoginActivity; 400 or more opens the account list.
	 * For example, status 450 opens CreditInfoAccountListActivity.
	 */
	public void routeToCreditPage(Intent intent) {
		if (!AppConfig.getInstance(this).isLogin()) {
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
			return;
		}
		int creditInfoStatus = AppConfig.getInstance(this)
				.getCreditInfoStatus();
		if (creditInfoStatus <= 100) {
			intent.setClass(this, CreditInfoMainActivity.class);
		} else if (creditInfoStatus == 200) {
			intent.setClass(this, CreditInfoMainActivity.class);
		} else if (creditInfoStatus == 301) {
			intent.setClass(this,
					CreditInfoDealAfterApplyActivity.class);
		} else if (creditInfoStatus == 310) {
			intent.setClass(this, CreditInfoLoginActivity.class);
		} else if (creditInfoStatus >= 400) {
			intent.setClass(this, CreditInfoAccountListActivity.class);
		}
		startActivity(intent);
	}

	/**
	 * Creates one GonglueFragment per tab and passes its index under "position".
	 * FragmentPagerAdapter asks for a page only when the fragment manager does not already hold
	 * one.
	 */
	class GonglueTabAdapter extends FragmentPagerAdapter {

		public GonglueTabAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			GonglueFragment fragment = new GonglueFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("position", position);
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public int getCount() {
			return TAB_TITLES.length;
		}
	}
}
