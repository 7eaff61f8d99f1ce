/*
 * Shows a house-loan repayment result under two tabs, equal monthly installments and equal
 * principal, computed from the HouseLoanData in the "HOUSELOAN_DATA" extra. Each build method adds
 * up a commercial part and a provident-fund part, formats five rows, pairs each row with the
 * matching field of the previous result read from AppConfig, and then stores the new result there.
 * Both adapters are built in onCreate, so both stored records are replaced each time the screen
 * opens; initViews shows the installment adapter first and hands this activity to the tab
 * listener.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ralbemex.data.HouseLoanData;
import com.ralbemex.ui.CaiyiSwitchTitle;
import com.huishuakapa6.credit.R;
import com.ralbemex.util.AppConfig;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HouseLoanResultActivity extends BaseActivity implements View.OnClickListener{
	private CaiyiSwitchTitle tabTitle;
	ListView resultList;
	/**
	 * One adapter per tab, both built from the same row layout and keys so the tab listener can
	 * switch between them on one ListView.
	 */
	SimpleAdapter installmentAdapter , principalAdapter;
	int selectedTab = 0;
	
	/**
	 * Two decimal places with at least one integer digit, e.g. 0.5 becomes "0.50".
	 */
	private DecimalFormat moneyFormat = new DecimalFormat("#0.00");
	
	private HouseLoanData loanData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_houseloan_result);
		Intent i = getIntent();
		loanData = i.getParcelableExtra("HOUSELOAN_DATA");
		
		// 初始化数据
		installmentAdapter = new SimpleAdapter(this, buildInstallmentData(), R.layout.houseloan_result_item, new String[] {
				"ITEM_NAME", "LAST_RESULT", "MONTH_PAY" }, new int[] { R.id.houseloan_result_item_title,
				R.id.houseloan_result_item_last, R.id.houseloan_result_item_current});
		
		principalAdapter =new SimpleAdapter(this, buildPrincipalData(), R.layout.houseloan_result_item, new String[] {
				"ITEM_NAME", "LAST_RESULT", "MONTH_PAY" }, new int[] { R.id.houseloan_result_item_title,
				R.id.houseloan_result_item_last, R.id.houseloan_result_item_current});
		
		initViews();
	}
	
	private void initViews(){
		findViewById(R.id.header_back).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.header_title);
		title.setText("计算结果");
		tabTitle = (CaiyiSwitchTitle) findViewById(R.id.houseloanresult_tab);
		String[] strs = new String[2];
		strs[0] = "等额本息";
		strs[1] = "等额本金";
		tabTitle.setTitles(Arrays.asList(strs), new HouseLoanResultTabListener(this));
		resultList = (ListView) findViewById(R.id.houseloanresult_result);
		resultList.setAdapter(installmentAdapter);
	}
	
	private List<Map<String, Object>> buildInstallmentData() {
		String[] items = { "月供", "总利息", "本息合计", "贷款金额", "贷款期限" };

		// 拆分上次结果
		String[] last = new String[6];
		// Read before this method saves the new record below, so the "last" column shows the
		// result from the previous visit.
		String lastRecord = AppConfig.getInstance(this).getLoanRecordDebx();
		if (!TextUtils.isEmpty(lastRecord)) {
			String[] arrs = lastRecord.split("_");
			for (int i = 0; i < Math.min(last.length, arrs.length); i++) {
				last[i] = arrs[i];
			}
		}

		// 商贷月供
		double sdMonthPay = 0;
		// 公积金月供
		double gjjMonthPay = 0;
		// 商贷利息
		double sdInterest = 0;
		// 公积金利息
		double gjjInterest = 0;
		// 商贷本息合计
		double sdTotal = 0;
		// 公积金本息合计
		double gjjTotal = 0;

		// 计算月供部分
		if (loanData.getSDVlaue() > 0 && loanData.getSDLilv() > 0) {
			// Annuity formula P·r·(1+r)^n / ((1+r)^n − 1), with getStage as n and the rate used
			// per period, e.g. P 100000, r 0.005, n 12 gives about 8606.7 per month.
			sdMonthPay = loanData.getSDVlaue() * loanData.getSDLilv()
					* Math.pow(1 + loanData.getSDLilv(), loanData.getStage())
					/ (Math.pow(1 + loanData.getSDLilv(), loanData.getStage()) - 1);
			// Interest is all payments minus principal, e.g. 12 × 8606.7 − 100000 ≈ 3280.
			sdInterest = loanData.getStage() * sdMonthPay - loanData.getSDVlaue();
			sdTotal = loanData.getSDVlaue() + sdInterest;
		}

		if (loanData.getGJJValue() > 0 && loanData.getGJJLilv() > 0) {
			gjjMonthPay = loanData.getGJJValue() * loanData.getGJJLilv()
					* Math.pow(1 + loanData.getGJJLilv(), loanData.getStage())
					/ (Math.pow(1 + loanData.getGJJLilv(), loanData.getStage()) - 1);
			gjjInterest = loanData.getStage() * gjjMonthPay - loanData.getGJJValue();
			gjjTotal = loanData.getGJJValue() + gjjInterest;
		}

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		StringBuilder sb = new StringBuilder();
		Map<String, Object> m = null;
		for (int i = 0; i < items.length; i++) {
			m = new HashMap<String, Object>();
			m.put("ITEM_NAME", items[i]);
			if (TextUtils.isEmpty(last[i])) {
				m.put("LAST_RESULT", "上次结果:--");
			} else {
				m.put("LAST_RESULT", "上次结果:" + last[i]);
			}

			switch (i) {
			case 0:
				m.put("MONTH_PAY", moneyFormat.format((sdMonthPay + gjjMonthPay)) + "元");
				break;
			case 1:
				m.put("MONTH_PAY", moneyFormat.format(sdInterest + gjjInterest) + "元");
				break;
			case 2:
				m.put("MONTH_PAY", moneyFormat.format(sdTotal + gjjTotal) + "元");
				break;
			case 3:
				// Amount shown in units of ten thousand, e.g. 1200000 becomes "120.00万".
				m.put("MONTH_PAY", moneyFormat.format((loanData.getGJJValue() + loanData.getSDVlaue()) / 10000) + "万");
				break;
			case 4:
				m.put("MONTH_PAY", loanData.getStage() + "期");
				break;
			}
			// The stored record joins the five displayed strings with "_" in row order, and that
			// order is what the split above expects next time.
			sb.append(m.get("MONTH_PAY"));
			if (i < items.length - 1) {
				sb.append("_");
			}
			list.add(m);
		}

		// 缓存本次结果
		AppConfig.getInstance(this).setLoanRecordDebx(sb.toString());
		return list;
	}
	
	private List<Map<String, Object>> buildPrincipalData(){
		String[] items = { "月供", "总利息", "本息合计", "贷款金额", "贷款期限" };

		// 拆分上次结果
		String[] last = new String[6];
		String lastRecord = AppConfig.getInstance(this).getLoanRecordDebj();
		if (!TextUtils.isEmpty(lastRecord)) {
			String[] arrs = lastRecord.split("_");
			for (int i = 0; i < Math.min(last.length, arrs.length); i++) {
				last[i] = arrs[i];
			}
		}

		// 商贷首月月供+逐月递减金额
		double sdPay1 = 0, sdPay2 = 0;
		// 公积金首月月供+逐月递减金额
		double gjjPay1 = 0, gjjPay2 = 0;
		// 商贷利息
		double sdInterest = 0;
		// 公积金利息
		double gjjInterest = 0;
		// 商贷本息合计
		double sdTotal = 0;
		// 公积金本息合计
		double gjjTotal = 0;

		// 计算月供部分
		if (loanData.getSDVlaue() > 0 && loanData.getSDLilv() > 0) {
			// Monthly principal share P/n; it is used to build the first payment and the total,
			// then turned into the monthly decrease below.
			sdPay2 = loanData.getSDVlaue() / loanData.getStage();
			// First month pays its principal share plus interest on the full amount, e.g. P
			// 120000, n 12, r 0.005 gives 10000 + 600 = 10600.
			sdPay1 = sdPay2+loanData.getSDVlaue() * loanData.getSDLilv();
			// Average monthly payment P·r − r·(P/n)·(n−1)/2 + P/n; with the numbers above that is
			// 600 − 275 + 10000 = 10325, and 12 × 10325 = 123900 gives interest 3900.
			sdTotal = loanData.getSDVlaue() * loanData.getSDLilv()
					- loanData.getSDLilv() * (loanData.getSDVlaue() / loanData.getStage())
					* (loanData.getStage() - 1) / 2
					+ loanData.getSDVlaue() / loanData.getStage();
			sdTotal = loanData.getStage() * sdTotal;
			sdInterest = sdTotal - loanData.getSDVlaue();
			// Reused as the monthly decrease: each month the balance falls by P/n, so interest
			// falls by (P/n)·r, here 10000 × 0.005 = 50.
			sdPay2 = sdPay2 * loanData.getSDLilv();

		}

		if (loanData.getGJJValue() > 0 && loanData.getGJJLilv() > 0) {
			gjjPay2 = loanData.getGJJValue() / loanData.getStage();
			gjjPay1 = gjjPay2 + loanData.getGJJValue() * loanData.getGJJLilv();
			gjjTotal = loanData.getGJJValue() * loanData.getGJJLilv()
					- loanData.getGJJLilv() * (loanData.getGJJValue() / loanData.getStage())
					* (loanData.getStage() - 1) / 2
					+ loanData.getGJJValue() / loanData.getStage();
			gjjTotal = loanData.getStage() * gjjTotal;
			gjjInterest = gjjTotal - loanData.getGJJValue();
			gjjPay2 = gjjPay2 * loanData.getGJJLilv();
		}

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		StringBuilder sb = new StringBuilder();
		Map<String, Object> m = null;
		for (int i = 0; i < items.length; i++) {
			m = new HashMap<String, Object>();
			m.put("ITEM_NAME", items[i]);
			if (TextUtils.isEmpty(last[i])) {
				m.put("LAST_RESULT", "上次结果:--");
			} else {
				m.put("LAST_RESULT", "上次结果:" + last[i]);
			}

			switch (i) {
			case 0:
				// This row holds both the first payment and the monthly decrease; it has no "_",
				// so the stored record still splits into five fields.
				m.put("MONTH_PAY", moneyFormat.format((sdPay1 + gjjPay1)) + "元, 每月递减"
						+ moneyFormat.format(sdPay2 + gjjPay2) + "元");
				break;
			case 1:
				m.put("MONTH_PAY", moneyFormat.format(sdInterest + gjjInterest) + "元");
				break;
			case 2:
				m.put("MONTH_PAY", moneyFormat.format(sdTotal + gjjTotal) + "元");
				break;
			case 3:
				m.put("MONTH_PAY", moneyFormat.format((loanData.getGJJValue() + loanData.getSDVlaue()) / 10000) + "万");
				break;
			case 4:
				m.put("MONTH_PAY", loanData.getStage() + "期");
				break;
			}
			sb.append(m.get("MONTH_PAY"));
			if (i < items.length - 1) {
				sb.append("_");
			}
			list.add(m);
		}

		// 缓存本次结果
		AppConfig.getInstance(this).setLoanRecordDebj(sb.toString());
		return list;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:
			this.finish();
			break;
		}
	}

}
