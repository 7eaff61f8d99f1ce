package com.ralbemex.credit;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbemex.data.HouseperPayResultDate;
import com.ralbemex.ui.CaiyiSwitchTitle;
import com.ralbemex.ui.YearMonthWheelDialog;
import com.ralbemex.ui.ListDialog;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Prepayment calculator for a house loan. The tabs pick the loan kind (commercial or housing fund),
 * whose newest benchmark rate is used until a rate is chosen. The loan runs from the first
 * repayment month for the given years; in the prepayment month the regular instalment is paid
 * together with the prepaid sum, and the loan then keeps its monthly instalment (equal
 * instalments) or monthly principal (equal principal) and ends earlier. A prepaid sum that covers
 * the rest pays the loan off. The figures go to HousePrepayResultActivity.
 */
public class FragmentHousePrepay extends Fragment implements View.OnClickListener {

    private static final String[] termOptions = {"5", "10", "15", "20", "25", "30", "自定义"};

    boolean isFirstTab = true;
    TextView startRangeView;
    TextView endRangeView;
    TextView rateView;
    EditText rateEdit;
    TextView termView;
    EditText termEdit;
    /** Annual rate in percent; 0 until one is chosen, then the tab's newest rate is used. */
    float rate = 0;

    private View rootView;
    private EditText loanAmountEdit;
    private EditText prepayAmountEdit;
    private RadioButton benXiButton;
    private YearMonthWheelDialog startDialog;
    private YearMonthWheelDialog endDialog;
    private ListDialog termDialog;
    private RateInput rateInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestRates();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_house_prepay, container, false);
            initViews(rootView);
        }
        return HeaderBar.detach(rootView);
    }

    private void initViews(View view) {
        HeaderBar.show(view, "提前还款计算器", null);
        CaiyiSwitchTitle tabTitle = (CaiyiSwitchTitle) view.findViewById(R.id.prepay_tab);
        tabTitle.setTitles(Arrays.asList("商业贷款", "公积金贷款"), new PrepayTabSwitchListener(this));
        loanAmountEdit = (EditText) view.findViewById(R.id.prepay_loan_amount);
        prepayAmountEdit = (EditText) view.findViewById(R.id.prepay_amount);
        benXiButton = (RadioButton) view.findViewById(R.id.prepay_benxi);
        termView = (TextView) view.findViewById(R.id.prepay_term);
        termEdit = (EditText) view.findViewById(R.id.prepay_term_edit);
        rateView = (TextView) view.findViewById(R.id.prepay_rate);
        rateEdit = (EditText) view.findViewById(R.id.prepay_rate_edit);
        startRangeView = (TextView) view.findViewById(R.id.prepay_first_date);
        endRangeView = (TextView) view.findViewById(R.id.prepay_date);
        termView.setOnClickListener(this);
        rateView.setOnClickListener(this);
        startRangeView.setOnClickListener(this);
        endRangeView.setOnClickListener(this);
        view.findViewById(R.id.prepay_rate_show).setOnClickListener(this);
        view.findViewById(R.id.prepay_calculate).setOnClickListener(this);

        startDialog = new YearMonthWheelDialog(getActivity(), "首次还款时间", new PrepayStartRangeListener(this));
        endDialog = new YearMonthWheelDialog(getActivity(), "提前还款时间", new PrepayEndRangeListener(this));
        termDialog = new ListDialog(getActivity(), "贷款期限(年)", new TermInput(this));
        termDialog.setItems(Arrays.asList(termOptions));
        rateInput = new RateInput(this);
    }

    /**
     * Asks the server for the current rate tables; PrepayRequestCallback stores the answer.
     */
    private void requestRates() {
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(10000L);
        RequestParams params = new RequestParams();
        params.addBodyParameter("func", "perpayrate");
        http.send(HttpRequest.HttpMethod.POST, AppConfig.getInstance(getActivity()).getCalculateUrl(), params,
                new PrepayRequestCallback(this));
    }

    /**
     * The rate tables as the rate dialog reads them: the stored server answer when it holds rates
     * (it contains "月"), otherwise the bundled file.
     */
    private String loadRateJson() {
        String stored = AppConfig.getInstance(getActivity()).getHousePerpayRate();
        if (stored.contains("月")) {
            return stored;
        }
        try {
            return Utility.streamToString(getActivity().getAssets().open("housePerPayRate.json", AssetManager.ACCESS_BUFFER));
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Newest rate of one table ("BuzzRate" commercial, "CounRate" housing fund). Each entry is a
     * one-pair object {"15年10月...":"4.90"}; the labels are sorted newest first.
     */
    private float newestRate(String table, Comparator comparator, float fallback) {
        try {
            JSONObject data = new JSONObject(new JSONObject(loadRateJson()).getString("data"));
            JSONObject rates = new JSONObject(data.getString(table));
            List<String> labels = new ArrayList<String>();
            List<String> values = new ArrayList<String>();
            Iterator<String> keys = rates.keys();
            while (keys.hasNext()) {
                String entry = rates.getString(keys.next()).replaceAll("[\"{}]", "");
                String[] pair = entry.split(":");
                labels.add(pair[0]);
                values.add(pair[1]);
            }
            List<String> sorted = new ArrayList<String>(labels);
            Collections.sort(sorted, comparator);
            return parseRate(values.get(labels.indexOf(sorted.get(0))));
        } catch (Exception e) {
            return fallback;
        }
    }

    /**
     * A table value may list several rates separated by commas (the last is the long-term one) and
     * may be a fraction (0.049) or a percentage (4.9); the result is in percent.
     */
    static float parseRate(String value) {
        String[] parts = value.split(",");
        float parsed = Float.valueOf(parts[parts.length - 1].trim());
        return parsed < 1 ? parsed * 100 : parsed;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prepay_term:
                termDialog.showListDialog();
                break;
            case R.id.prepay_rate:
                HousePerpayRateDialogActicity.setListener(rateInput);
                startActivity(new Intent(getActivity(), HousePerpayRateDialogActicity.class));
                break;
            case R.id.prepay_rate_show:
                Intent intent = new Intent(getActivity(), HousePerpayShowRateActivity.class);
                intent.putExtra("housePerPayRate", loadRateJson());
                startActivity(intent);
                break;
            case R.id.prepay_first_date:
                startDialog.show();
                break;
            case R.id.prepay_date:
                endDialog.show();
                break;
            case R.id.prepay_calculate:
                calculate();
                break;
        }
    }

    /**
     * "2015-10" as shown by the date fields, as a month count, or -1 when no date was picked.
     */
    private int monthIndex(TextView dateView) {
        String[] parts = dateView.getText().toString().split("-");
        if (parts.length != 2) {
            return -1;
        }
        try {
            return Integer.parseInt(parts[0].trim()) * 12 + Integer.parseInt(parts[1].trim()) - 1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String monthLabel(int monthIndex) {
        return (monthIndex / 12) + "年" + (monthIndex % 12 + 1) + "月";
    }

    private void calculate() {
        double loan;
        double prepay;
        int years;
        if (termEdit.getVisibility() == View.VISIBLE) {
            termEdit.clearFocus();
        }
        try {
            // Amounts are entered in 10,000 yuan.
            loan = Double.valueOf(loanAmountEdit.getText().toString()) * 10000;
            prepay = Double.valueOf(prepayAmountEdit.getText().toString()) * 10000;
            years = Integer.parseInt(termView.getText().toString().trim());
        } catch (Exception e) {
            showToast("请填写贷款金额、贷款期限和提前还款金额");
            return;
        }
        if (rateEdit.getVisibility() == View.VISIBLE) {
            rateEdit.clearFocus();
        }
        float annualRate = rate > 0 ? rate
                : (isFirstTab ? newestRate("BuzzRate", new PrepayMonthComparator(this), 4.9f)
                        : newestRate("CounRate", new PrepayMonthComparatorAlt(this), 3.35f));
        int first = monthIndex(startRangeView);
        int prepayMonth = monthIndex(endRangeView);
        int months = years * 12;
        // Payments made before the prepayment month.
        int paidCount = prepayMonth - first;
        if (loan <= 0 || prepay <= 0 || months <= 0) {
            showToast("请填写贷款金额、贷款期限和提前还款金额");
            return;
        }
        if (first < 0 || prepayMonth < 0 || paidCount < 0 || paidCount >= months) {
            showToast("提前还款时间须在还款期内");
            return;
        }
        boolean benXi = benXiButton.isChecked();
        double r = annualRate / 1200;
        double monthPay = benXi ? (r > 0 ? loan * r * Math.pow(1 + r, months) / (Math.pow(1 + r, months) - 1) : loan / months) : 0;
        double principalPart = loan / months;

        HouseperPayResultDate result = new HouseperPayResultDate();
        double balance = loan;
        double paid = 0;
        double paidInterest = 0;
        for (int i = 0; i < paidCount; i++) {
            double interest = balance * r;
            double principal = benXi ? monthPay - interest : principalPart;
            balance -= principal;
            paid += principal + interest;
            paidInterest += interest;
        }
        // The regular instalment of the prepayment month.
        double interest = balance * r;
        double principal = Math.min(benXi ? monthPay - interest : principalPart, balance);
        double regular = principal + interest;
        balance -= principal;
        double oldInterest = remainingInterest(balance, r, benXi, monthPay, principalPart);
        double prepaid = Math.min(prepay, balance);
        double newBalance = balance - prepaid;
        double newInterest = remainingInterest(newBalance, r, benXi, monthPay, principalPart);
        int newMonths = remainingMonths(newBalance, r, benXi, monthPay, principalPart);

        result.setHavePaySum(paid);
        result.setHavePayInterest(paidInterest);
        result.setMonthPerpay(benXi ? monthPay : principalPart + loan * r);
        result.setOldMonthReduce(benXi ? 0 : principalPart * r);
        result.setOldMonthDay(monthLabel(first + months - 1));
        result.setNeedOnecePay(regular + prepaid);
        result.setNextNeedPay(newBalance <= 0 ? 0 : (benXi ? Math.min(monthPay, newBalance * (1 + r)) : Math.min(principalPart, newBalance) + newBalance * r));
        result.setNewMonthReduce(benXi || newBalance <= 0 ? 0 : principalPart * r);
        result.setNewMonthDay(monthLabel(prepayMonth + newMonths));
        result.setInterest(oldInterest - newInterest);

        Intent intent = new Intent(getActivity(), HousePrepayResultActivity.class);
        intent.putExtra("intentResult", result);
        intent.putExtra("isBenXi", benXi);
        startActivity(intent);
    }

    /**
     * Interest still to pay on balance when the instalment (equal instalments) or the monthly
     * principal (equal principal) stays as it is.
     */
    private static double remainingInterest(double balance, double r, boolean benXi, double monthPay, double principalPart) {
        double total = 0;
        while (balance > 0.005) {
            double interest = balance * r;
            double principal = Math.min(benXi ? monthPay - interest : principalPart, balance);
            total += interest;
            balance -= principal;
        }
        return total;
    }

    private static int remainingMonths(double balance, double r, boolean benXi, double monthPay, double principalPart) {
        int count = 0;
        while (balance > 0.005) {
            double principal = Math.min(benXi ? monthPay - balance * r : principalPart, balance);
            balance -= principal;
            count++;
        }
        return count;
    }

    private void showToast(String text) {
        if (isAdded()) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receives the rate dialog's choice. Row 0 is "自定义": the label gives way to an input, whose
     * value PrepayRateFocusListener stores when the input loses focus.
     */
    static class RateInput implements HousePerpayRateDialogActicity.RateSelectListener {
        final FragmentHousePrepay prepay;

        RateInput(FragmentHousePrepay prepay) {
            this.prepay = prepay;
        }

        @Override
        public void onRateSelected(int position, List<String> rates, String rate) {
            if (position == 0 || TextUtils.isEmpty(rate)) {
                prepay.rateView.setVisibility(View.GONE);
                prepay.rateEdit.setVisibility(View.VISIBLE);
                prepay.rateEdit.setOnFocusChangeListener(new PrepayRateFocusListener(this));
                prepay.rateEdit.requestFocus();
            } else {
                prepay.rate = parseRate(rate);
                prepay.rateView.setText(String.valueOf(prepay.rate));
            }
        }
    }

    /**
     * Receives the term picked in years; the last row, "自定义", gives way to an input that
     * PrepayTermFocusListener copies back to the label.
     */
    static class TermInput implements ListDialog.OnItemSelectedListener {
        final FragmentHousePrepay prepay;

        TermInput(FragmentHousePrepay prepay) {
            this.prepay = prepay;
        }

        @Override
        public void onItemSelected(int which) {
            if (which == termOptions.length - 1) {
                prepay.termView.setVisibility(View.GONE);
                prepay.termEdit.setVisibility(View.VISIBLE);
                prepay.termEdit.setOnFocusChangeListener(new PrepayTermFocusListener(this));
                prepay.termEdit.requestFocus();
            } else {
                prepay.termView.setText(termOptions[which]);
            }
        }
    }
}
