package com.ralbemex.credit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbemex.data.TaxResultData;
import com.ralbemex.ui.CaiyiSwitchTitle;
import com.ralbemex.ui.OptionPicker;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.Arrays;

/**
 * Taxes and fees of buying a home. Tab 0 is a second-hand home, either ordinary housing (result
 * type 0: deed tax, VAT, income tax) or economical housing (type 1: deed tax, income tax, land
 * fee); tab 1 is a new home (type 2: deed tax, maintenance fund, trade fee, title fee). The rates
 * are the ones FragmentTaxComm and FragmentTaxJingJi list:
 * deed tax 1% for a first home up to 90㎡, 1.5% for a larger first home, 3% otherwise;
 * VAT 5.6% of the price when held under two years;
 * income tax none for an only home held five years, else 20% of the gain when the original price
 * is given, or 1% of the price;
 * land fee 10% of the price; maintenance fund 2% of the price; trade fee 3 元/㎡; title fee 80 元;
 * certificate fee 80 元 for second-hand homes.
 * Every change refreshes the estimated total; the button opens TaxResultActivity.
 */
public class FragmentTax extends Fragment implements View.OnClickListener {

    int currentTab = 0;
    CompoundButton firstHomeButton;
    CompoundButton onlyHomeButton;
    CompoundButton putongButton;
    CompoundButton jingshiButton;
    View putongLayout;
    View jingshiLayout;
    View firstTabTopView;
    View firstTabMiddleView;
    View firstTabBottomView;
    View firstTabExtraView;
    TextView optionText;
    /** How long the seller has held the title; the last entry is five years or more. */
    String[] optionValues = {"不满2年", "满2年不满5年", "满5年及以上"};
    boolean lastOptionSelected = false;

    private View rootView;
    private EditText priceEdit;
    private EditText areaEdit;
    private EditText originalPriceEdit;
    private TextView sumPreview;
    private OptionPicker optionPicker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_tax, container, false);
            initViews(rootView);
        }
        return HeaderBar.detach(rootView);
    }

    private void initViews(View view) {
        HeaderBar.show(view, "买房税费计算器", null);
        TextView rightView = (TextView) view.findViewById(R.id.header_right);
        rightView.setVisibility(View.VISIBLE);
        rightView.setText("费率");
        rightView.setOnClickListener(this);

        firstTabTopView = view.findViewById(R.id.tax_house_type_view);
        firstTabMiddleView = view.findViewById(R.id.tax_original_price_view);
        firstTabBottomView = view.findViewById(R.id.tax_gongben_view);
        firstTabExtraView = view.findViewById(R.id.tax_note_view);
        putongLayout = view.findViewById(R.id.tax_putong_layout);
        jingshiLayout = view.findViewById(R.id.tax_jingshi_layout);
        putongButton = (CompoundButton) view.findViewById(R.id.tax_putong);
        jingshiButton = (CompoundButton) view.findViewById(R.id.tax_jingshi);
        firstHomeButton = (CompoundButton) view.findViewById(R.id.tax_first_house);
        onlyHomeButton = (CompoundButton) view.findViewById(R.id.tax_only_house);
        optionText = (TextView) view.findViewById(R.id.tax_years);
        priceEdit = (EditText) view.findViewById(R.id.tax_price);
        areaEdit = (EditText) view.findViewById(R.id.tax_area);
        originalPriceEdit = (EditText) view.findViewById(R.id.tax_original_price);
        sumPreview = (TextView) view.findViewById(R.id.tax_sum_preview);

        optionText.setText(optionValues[0]);
        optionText.setOnClickListener(this);
        optionPicker = new OptionPicker(getActivity(), "房产证年限", optionValues, new TaxItemSelectListener(this));
        putongButton.setOnCheckedChangeListener(new TaxPitongCheckListener(this));
        jingshiButton.setOnCheckedChangeListener(new TaxJinshiCheckListener(this));
        firstHomeButton.setOnCheckedChangeListener(new TaxHouseCheckListener(this));
        onlyHomeButton.setOnCheckedChangeListener(new TaxSecondCheckListener(this));
        areaEdit.setOnFocusChangeListener(new TaxAreaFocusListener(this));
        priceEdit.setOnFocusChangeListener(new TaxAreaFocusListener(this));
        view.findViewById(R.id.tax_calculate).setOnClickListener(this);

        CaiyiSwitchTitle tabTitle = (CaiyiSwitchTitle) view.findViewById(R.id.tax_tab);
        tabTitle.setTitles(Arrays.asList("二手房", "新房"), new TaxTabSwitchListener(this));
        putongButton.setChecked(true);
    }

    /**
     * Shows the estimated total for the current input, or clears it while the input is incomplete.
     */
    final void refreshResult() {
        TaxResultData result = buildResult();
        sumPreview.setText(result == null ? "" : "预计税费合计：" + Utility.formatFloatTwoDecimals(result.getSum()) + "元");
    }

    /**
     * The result for the current tab and options, or null without a positive price and area.
     */
    private TaxResultData buildResult() {
        float price;
        float area;
        try {
            // The price is entered in 10,000 yuan.
            price = Float.valueOf(priceEdit.getText().toString()) * 10000;
            area = Float.valueOf(areaEdit.getText().toString());
        } catch (Exception e) {
            return null;
        }
        if (price <= 0 || area <= 0) {
            return null;
        }
        TaxResultData result = new TaxResultData();
        float sum;
        float deedRate;
        if (!firstHomeButton.isChecked()) {
            deedRate = 0.03f;
            result.setQiShuiDetail("非首次购房，税率3%");
        } else if (area <= 90) {
            deedRate = 0.01f;
            result.setQiShuiDetail("首次购房且面积不超过90㎡，税率1%");
        } else {
            deedRate = 0.015f;
            result.setQiShuiDetail("首次购房且面积超过90㎡，税率1.5%");
        }
        result.setQiShui(price * deedRate);
        sum = price * deedRate;
        if (currentTab == 1) {
            result.setType(2);
            result.setFangWuWeiXiu(price * 0.02f);
            result.setFangWuWeiXiuDetail("房屋总价的2%");
            result.setJiaoYiFei(area * 3);
            result.setJiaoYiFeiDetail("每平方米3元");
            result.setChanQuanFei(80);
            sum += price * 0.02f + area * 3 + 80;
        } else {
            float incomeTax = incomeTax(price, result);
            sum += incomeTax + 80;
            if (putongButton.isChecked()) {
                result.setType(0);
                // The first option is "不满2年".
                boolean underTwoYears = optionText.getText().toString().equals(optionValues[0]);
                float vat = underTwoYears ? price * 0.056f : 0;
                result.setZengZhiShui(vat);
                result.setZengZhiShuiDetail(underTwoYears ? "不满2年，按总价5.6%征收" : "满2年免征");
                sum += vat;
            } else {
                result.setType(1);
                result.setZongHeDi(price * 0.1f);
                result.setZongHeDiDetail("按成交价的10%缴纳");
                sum += price * 0.1f;
            }
        }
        result.setSum(sum);
        return result;
    }

    /**
     * Income tax of a second-hand sale, written into result.
     */
    private float incomeTax(float price, TaxResultData result) {
        float tax;
        if (putongButton.isChecked() && lastOptionSelected && onlyHomeButton.isChecked()) {
            tax = 0;
            result.setGeRenShuiDetail("满五年且家庭唯一住房，免征");
        } else {
            float original = 0;
            try {
                original = Float.valueOf(originalPriceEdit.getText().toString()) * 10000;
            } catch (Exception e) {
            }
            if (original > 0) {
                tax = Math.max(price - original, 0) * 0.2f;
                result.setGeRenShuiDetail("按差额的20%征收");
            } else {
                tax = price * 0.01f;
                result.setGeRenShuiDetail("按总价的1%征收");
            }
        }
        result.setGeRenShui(tax);
        return tax;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_right:
                startActivity(new Intent(getActivity(), TaxShowActivity.class));
                break;
            case R.id.tax_years:
                optionPicker.show();
                break;
            case R.id.tax_calculate:
                TaxResultData result = buildResult();
                if (result == null) {
                    Toast.makeText(getActivity(), "请填写房屋总价和面积", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(getActivity(), TaxResultActivity.class);
                intent.putExtra("result", result);
                startActivity(intent);
                break;
        }
    }
}
