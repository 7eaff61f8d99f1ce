/*
 * Turns the loan figures from the caller into two six-row tables, one per repayment method, and
 * holds them in two SimpleAdapters that map ITEM_NAME, LAST_RESULT and MONTH_PAY onto the row's
 * three text views. The tab control gets a CarLoanTabListener holding this screen, and the
 * ListView starts on the equal-instalment table.
 */
package com.ralbemex.credit;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ralbemex.data.HouseLoanData;
import com.ralbemex.ui.CaiyiSwitchTitle;
import com.huishuakapa6.credit.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Car loan result. "CARLOAN_DATA" is the HouseLoanData built by FragmentCarloan: down payment in
 * prePay, loan in SDVlaue, monthly rate in SDLilv and the number of months in stage. Tab 0 shows
 * equal instalments, tab 1 equal principal; it uses the house loan result layouts.
 */
public class CarLoanResultActivity extends BaseActivity implements View.OnClickListener {

    int tabIndex = 0;
    ListView listView;
    SimpleAdapter installmentAdapter, principalAdapter;
    private HouseLoanData loanData;
    /**
     * Always two decimals and at least one integer digit: 1234.5 becomes "1234.50" and 0.456
     * becomes "0.46".
     */
    private DecimalFormat moneyFormat = new DecimalFormat("#0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_houseloan_result);
        loanData = getIntent().getParcelableExtra("CARLOAN_DATA");
        String[] from = {"ITEM_NAME", "LAST_RESULT", "MONTH_PAY"};
        int[] to = {R.id.houseloan_result_item_title, R.id.houseloan_result_item_last,
                R.id.houseloan_result_item_current};
        // Both tables are computed up front from loanData, so a tab switch needs no recalculation.
        installmentAdapter = new SimpleAdapter(this, buildInstallmentData(), R.layout.houseloan_result_item, from, to);
        principalAdapter = new SimpleAdapter(this, buildPrincipalData(), R.layout.houseloan_result_item, from, to);

        findViewById(R.id.header_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.header_title)).setText("计算结果");
        CaiyiSwitchTitle tabTitle = (CaiyiSwitchTitle) findViewById(R.id.houseloanresult_tab);
        tabTitle.setTitles(Arrays.asList("等额本息", "等额本金"), new CarLoanTabListener(this));
        listView = (ListView) findViewById(R.id.houseloanresult_result);
        listView.setAdapter(installmentAdapter);
    }

    /**
     * Equal instalments: M = P·r·(1+r)^n / ((1+r)^n − 1).
     */
    private List<Map<String, Object>> buildInstallmentData() {
        double loan = loanData.getSDVlaue();
        double rate = loanData.getSDLilv();
        int stage = loanData.getStage();
        double monthPay;
        // A zero rate would turn the formula into 0/0, so the loan is split evenly instead: 120000
        // over 12 months is 10000.00 a month. With a rate, 100000 at 0.005 over 12 months gives
        // about 8606.64 a month.
        if (rate > 0) {
            monthPay = loan * rate * Math.pow(1 + rate, stage) / (Math.pow(1 + rate, stage) - 1);
        } else {
            monthPay = loan / stage;
        }
        // Interest is whatever the payments add beyond the loan: 8606.64 × 12 ≈ 103279.7, which is
        // about 3279.7 over 100000.
        double total = monthPay * stage;
        return buildRows(moneyFormat.format(monthPay) + "元", total - loan, total);
    }

    /**
     * Equal principal: the first month pays P/n plus a full month's interest P·r, and each month
     * after pays (P/n)·r less; the interest adds up to P·r·(n+1)/2.
     */
    private List<Map<String, Object>> buildPrincipalData() {
        double loan = loanData.getSDVlaue();
        double rate = loanData.getSDLilv();
        int stage = loanData.getStage();
        double principalPart = loan / stage;
        // For 120000 at 0.005 over 12 months, the principal part is 10000 and the first month pays
        // 10000 + 600 = 10600.
        double firstPay = principalPart + loan * rate;
        // Monthly interest falls from 600 by 50 each month down to 50, so the sum is 600 × 13 / 2
        // = 3900.
        double interest = loan * rate * (stage + 1) / 2;
        // The first payment and the monthly decrease share one cell, for example "10600.00元,
        // 每月递减50.00元".
        String monthPay = moneyFormat.format(firstPay) + "元, 每月递减" + moneyFormat.format(principalPart * rate) + "元";
        return buildRows(monthPay, interest, loan + interest);
    }

    private List<Map<String, Object>> buildRows(String monthPay, double interest, double total) {
        String[] names = {"首付款", "贷款金额", "月供", "总利息", "还款总额", "贷款期限"};
        String[] values = {
                moneyFormat.format(loanData.getPrePay()) + "元",
                moneyFormat.format(loanData.getSDVlaue()) + "元",
                monthPay,
                moneyFormat.format(interest) + "元",
                moneyFormat.format(total) + "元",
                loanData.getStage() + "期"};
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        // names and values are parallel arrays, paired by index, so they must keep the same order
        // and length.
        for (int i = 0; i < names.length; i++) {
            Map<String, Object> row = new HashMap<String, Object>();
            row.put("ITEM_NAME", names[i]);
            // There is no earlier car loan result to compare with.
            row.put("LAST_RESULT", "");
            row.put("MONTH_PAY", values[i]);
            rows.add(row);
        }
        return rows;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
        }
    }
}
