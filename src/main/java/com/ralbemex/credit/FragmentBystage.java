/*
 * Computes the instalment figures only when the calculate button is tapped. The amount and
 * per-period fee rate come from two inputs, and the period count comes from a list dialog backed
 * by two parallel arrays. The four results are written as yuan text with two decimals. Picking a
 * new period count only updates its label, so the figures stay as they were until calculate runs
 * again.
 */
package com.ralbemex.credit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbemex.ui.ListDialog;
import com.huishuakapa6.credit.R;

import java.text.DecimalFormat;
import java.util.Arrays;

/**
 * 分期计算器: a credit card bill split into instalments. The fee is charged every period on the
 * whole amount at the bank's per-period rate, and the principal is spread evenly, so e.g. 12000
 * over 12 periods at 0.6% pays 1000 + 72 a period and 864 in fees.
 */
public class FragmentBystage extends Fragment implements View.OnClickListener {

    /**
     * stageOptions and stageCounts must stay index-aligned, because StageSelectListener uses the
     * dialog's position to index both.
     */
    private static final String[] stageOptions = {"3期", "6期", "9期", "12期", "18期", "24期"};
    private static final int[] stageCounts = {3, 6, 9, 12, 18, 24};

    private EditText amountInput;
    private EditText feeRateInput;
    private TextView stageText;
    private TextView perStageView;
    private TextView perFeeView;
    private TextView totalFeeView;
    private TextView totalPayView;
    private ListDialog stageDialog;
    /**
     * The default of 12 matches the 12期 entry, so the label set in onCreateView agrees with the
     * arrays before any selection.
     */
    private int stageCount = 12;
    /**
     * #0.00 always prints two decimals and at least one integer digit, e.g. 0.5 becomes 0.50;
     * DecimalFormat rounds half-even by default.
     */
    private DecimalFormat moneyFormat = new DecimalFormat("#0.00");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_bystage, container, false);
        root.findViewById(R.id.header_back).setVisibility(View.GONE);
        ((TextView) root.findViewById(R.id.header_title)).setText("分期计算器");
        amountInput = (EditText) root.findViewById(R.id.bystage_amount);
        feeRateInput = (EditText) root.findViewById(R.id.bystage_fee_rate);
        stageText = (TextView) root.findViewById(R.id.bystage_stage);
        stageText.setText(stageCount + "期");
        stageText.setOnClickListener(this);
        perStageView = (TextView) root.findViewById(R.id.bystage_per_stage);
        perFeeView = (TextView) root.findViewById(R.id.bystage_per_fee);
        totalFeeView = (TextView) root.findViewById(R.id.bystage_total_fee);
        totalPayView = (TextView) root.findViewById(R.id.bystage_total_pay);
        root.findViewById(R.id.bystage_calculate).setOnClickListener(this);
        stageDialog = new ListDialog(getActivity(), "分期期数", new StageSelectListener());
        stageDialog.setItems(Arrays.asList(stageOptions));
        return root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bystage_stage:
                stageDialog.showListDialog();
                break;
            case R.id.bystage_calculate:
                calculate();
                break;
        }
    }

    private void calculate() {
        double amount = 0;
        // -1 fails the rate check below; if the amount fails to parse, the rate is never read and
        // keeps this value.
        double feeRate = -1;
        try {
            amount = Double.valueOf(amountInput.getText().toString());
            feeRate = Double.valueOf(feeRateInput.getText().toString());
        } catch (Exception e) {
        }
        // The negated comparison also rejects NaN, which Double.valueOf accepts as text; an empty
        // or non-numeric amount stays 0 and fails here too.
        if (!(amount > 0)) {
            showToast("请输入分期金额");
            return;
        }
        if (!(feeRate >= 0)) {
            showToast("请输入每期手续费率");
            return;
        }
        // The percentage is applied to the full amount every period, so the fee doesn't shrink as
        // principal is repaid; a rate of 0 gives no fees.
        double perFee = amount * feeRate / 100d;
        double perPrincipal = amount / stageCount;
        perStageView.setText(moneyFormat.format(perPrincipal + perFee) + "元");
        perFeeView.setText(moneyFormat.format(perFee) + "元");
        totalFeeView.setText(moneyFormat.format(perFee * stageCount) + "元");
        // For 12000 at 0.6 over 12 periods this shows 1072.00 a period, 72.00 fee, 864.00 fees and
        // 12864.00 in all.
        totalPayView.setText(moneyFormat.format(amount + perFee * stageCount) + "元");
    }

    private void showToast(String text) {
        // Once the fragment is detached, getActivity() can return null, so the toast is skipped
        // then.
        if (isAdded()) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }

    class StageSelectListener implements ListDialog.OnItemSelectedListener {
        @Override
        public void onItemSelected(int which) {
            stageCount = stageCounts[which];
            stageText.setText(stageOptions[which]);
        }
    }
}
