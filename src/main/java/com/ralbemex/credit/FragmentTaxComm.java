/*
 * Shows a fixed rate table that takes no input and keeps no state: it inflates the shared rate
 * layout and puts the RATES text into its content view.
 */
package com.ralbemex.credit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huishuakapa6.credit.R;

/**
 * Rate table for ordinary family housing, as FragmentTax applies it.
 */
public class FragmentTaxComm extends Fragment {

    /**
     * Line breaks separate the rows and a blank line separates each group. The figures match the
     * ones FragmentTax applies in buildResult and incomeTax, so a rate changed there needs the
     * same change here.
     */
    private static final String RATES = "契税\n"
            + "  首次购房，面积不超过90㎡：房屋总价的1%\n"
            + "  首次购房，面积超过90㎡：房屋总价的1.5%\n"
            + "  非首次购房：房屋总价的3%\n\n"
            + "增值税（二手房）\n"
            + "  不满2年：房屋总价的5.6%\n"
            + "  满2年：免征\n\n"
            + "个人所得税（二手房）\n"
            + "  满5年且为家庭唯一住房：免征\n"
            + "  其他：房屋原值可查的按差额的20%，否则按总价的1%\n\n"
            + "房屋维修基金（新房）：房屋总价的2%\n"
            + "交易费（新房）：每平方米3元\n"
            + "产权登记费（新房）：80元\n"
            + "工本费（二手房）：80元";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tax_rate, container, false);
        ((TextView) view.findViewById(R.id.tax_rate_content)).setText(RATES);
        return view;
    }
}
