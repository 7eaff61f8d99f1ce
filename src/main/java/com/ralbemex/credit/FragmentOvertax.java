/*
 * Works out a credit-card late fee from per-bank rules. In onCreate the rules are read from the
 * overtax.json asset into a list of bank names and a map of rules keyed by bank name. Picking a
 * bank in the dialog copies its minimum-payment percent into the input field and its fee rate and
 * bounds into fields. The calculate button requires a selected bank, then computes the fee from
 * the three inputs and those fields.
 */
package com.ralbemex.credit;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.huishuakapa6.credit.R;
import com.ralbemex.ui.ListDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 滞纳金计算器Fragment
 */
public class FragmentOvertax extends Fragment implements View.OnClickListener{

    private TextView bankSelectView;
    private EditText principalInput;
    private EditText minPercentInput;
    private EditText realPayInput;
    private TextView resultView;


    /**
     * These defaults are replaced when a bank is picked, and calculation refuses to run until one
     * is, so they are never used in a result.
     */
    private double minFee = 1d;//最小滞纳金
    private double maxFee = 9999999d;//最大滞纳金
    private double feeRatePercent = 5d;//滞纳金比例
    private List<String> bankNames = new ArrayList<>();
    private String selectedBank = "";
    /**
     * The map keeps insertion order, but lookups go by name; the dialog position indexes
     * bankNames.
     */
    private LinkedHashMap<String,BankFeeRule> bankRules = new LinkedHashMap<>();
    private DecimalFormat moneyFormat = new DecimalFormat("#0.00");
    private ListDialog bankPicker;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadBankRules();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No parent is passed, so the layout's root layout parameters are not applied against the
        // container.
        View root = inflater.inflate(R.layout.fragment_overtax,null);
        bindViews(root);
        bankPicker = new ListDialog(getActivity(),"选择银行",new BankPickListener());
        // bankNames is filled by loadBankRules in onCreate, which runs before this method.
        bankPicker.setItems(bankNames);
        return root;
    }

    private void bindViews(View root){
        TextView headerTitle = (TextView) root.findViewById(R.id.header_title);
        root.findViewById(R.id.header_back).setVisibility(View.GONE);
        headerTitle.setText("滞纳金计算器");
        bankSelectView = (TextView) root.findViewById(R.id.overduetax_selectbank);
        bankSelectView.setOnClickListener(this);
        // Shows the earlier choice again when the view is rebuilt for the same fragment.
        if(!TextUtils.isEmpty(selectedBank)){
            bankSelectView.setText(selectedBank);
        }
        root.findViewById(R.id.overduetax_calculate).setOnClickListener(this);
        principalInput = (EditText) root.findViewById(R.id.overduetax_total);
        minPercentInput = (EditText) root.findViewById(R.id.overduetax_minpersent);
        realPayInput = (EditText) root.findViewById(R.id.overduetax_realpay);
        resultView = (TextView) root.findViewById(R.id.overduetax_value);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.overduetax_selectbank:
                //选择银行
                bankPicker.showListDialog();
                break;
            case R.id.overduetax_calculate:
                //计算滞纳金
                calculateOvertax();
                break;
        }
    }

    private void calculateOvertax(){
        if(TextUtils.isEmpty(selectedBank)){
            showToast("请选择银行");
            return;
        }
        double principal = 0;//本期账单金额
        double minPercent = 0;//最低还款比例（%）
        double realPay = 0;//已还金额
        // The values are parsed in order, so a failure leaves that value and the ones after it at
        // 0; an empty bill amount therefore ends at the bill-amount toast.
        try{
            principal = Double.valueOf(principalInput.getEditableText().toString());
            minPercent = Double.valueOf(minPercentInput.getEditableText().toString());
            realPay = Double.valueOf(realPayInput.getEditableText().toString());
        }catch(Exception e){
        }
        // Written as a negated comparison so that NaN is rejected as well as zero and negative
        // values.
        if(!(principal>0)){
            showToast("本月账单余额必须大于0");
            return;
        }
        if(!(minPercent>0)){
            showToast("最低还款比例必须大于0");
            return;
        }
        // For example, a bill of 10000 at 10% gives a minimum of 1000; with 500 paid, 500 is still
        // due, and a 5% rate gives a fee of 25, shown as "25.00元".
        double minMoney = principal*minPercent/100d;//最低应还金额
        double needPay = minMoney - realPay;
        double fine = needPay*feeRatePercent/100d;
        // Paying the minimum or more gives 0. Any positive fee is clamped to minFee and maxFee.
        if(fine<=0){
            resultView.setText("0 元");
        }else{
            fine = Math.min(Math.max(fine,minFee),maxFee);
            resultView.setText(moneyFormat.format(fine)+"元");
        }
    }

    /**
     * Reads the asset line by line into one string. If reading fails, the string stays empty, the
     * JSON parse throws, and no banks are loaded.
     */
    private void loadBankRules(){
        StringBuffer overtaxStr = new StringBuffer();
        InputStream in = null;
        try{
            in = getActivity().getAssets().open("overtax.json", AssetManager.ACCESS_BUFFER);
            BufferedReader bufr = new BufferedReader(new InputStreamReader(in,"UTF-8"));
            String line = "";
            while ((line = bufr.readLine()) != null) {
                overtaxStr.append(line);
            }
        } catch (IOException e) {

        } finally{
            try {
                if(in!=null){
                    in.close();
                    in = null;
                }
            } catch (IOException e) {

            }
        }
        try{
            // A JSON error partway through keeps the banks already added before it.
            JSONArray bankArray = new JSONArray(overtaxStr.toString());
            for(int i = 0; i < bankArray.length(); i++){
                JSONObject bank = bankArray.getJSONObject(i);
                String bankName = bank.getString("bankname");
                bankNames.add(bankName);
                int minpayPercent = bank.getInt("minpay");
                double finerate = bank.getDouble("finerate");
                double minfine = bank.getDouble("minfine");
                double maxfine = bank.getDouble("maxfine");
                BankFeeRule rule = new BankFeeRule();
                rule.setMinPay(minpayPercent);
                rule.setFineRate(finerate);
                rule.setMinFine(minfine);
                rule.setMaxFine(maxfine);
                bankRules.put(bankName,rule);
            }
        }catch(JSONException jsone){

        }
    }

    private void showToast(String text){
        // Skips the toast when the fragment is not attached to an activity.
        if(isAdded()){
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Applies the picked bank's rule; the minimum percent written to the input can still be edited
     * before calculating.
     */
    class BankPickListener implements ListDialog.OnItemSelectedListener{

        @Override
        public void onItemSelected(int position) {
            selectedBank = bankNames.get(position);
            bankSelectView.setText(selectedBank);
            BankFeeRule rule = bankRules.get(selectedBank);
            minPercentInput.setText(""+rule.getMinPay());
            minFee = rule.getMinFine();
            maxFee = rule.getMaxFine();
            feeRatePercent = rule.getFineRate();
        }

    }

    /**
     * Holds one bank's rule as read from the asset: the minimum payment percent, the fee rate
     * percent, and the lower and upper fee bounds.
     */
    class BankFeeRule{

        private int minPay = 10;
        private double fineRate = 0d;
        private double minFine = 0d;
        private double maxFine = 0d;

        public void setMinPay(int minPay){
            this.minPay = minPay;
        }
        public int getMinPay(){
            return minPay;
        }

        public void setFineRate(double fineRate){
            this.fineRate = fineRate;
        }
        public double getFineRate(){
            return fineRate;
        }

        public void setMinFine(double minFine){
            this.minFine = minFine;
        }
        public double getMinFine(){
            return minFine;
        }

        public void setMaxFine(double maxFine){
            this.maxFine = maxFine;
        }
        public double getMaxFine(){
            return maxFine;
        }
    }
}
