/*
 * Shows the fixed rate table for economical housing through the same layout and content view as
 * FragmentTaxComm.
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
 * Rate table for economical housing (经济适用房) sold second-hand, as FragmentTax applies it.
 */
public class FragmentTaxJingJi extends Fragment {

    /**
     * No VAT row and no five-year exemption appear, since FragmentTax exempts income tax only when
     * ordinary housing is checked and adds the land fee in place of VAT.
     */
    private static final String RATES = "契税\n"
            + "  首次购房，面积不超过90㎡：房屋总价的1%\n"
            + "  首次购房，面积超过90㎡：房屋总价的1.5%\n"
            + "  非首次购房：房屋总价的3%\n\n"
            + "个人所得税\n"
            + "  房屋原值可查的按差额的20%，否则按总价的1%\n\n"
            + "综合地价款：成交价的10%\n"
            + "工本费：80元";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tax_rate, container, false);
        ((TextView) view.findViewById(R.id.tax_rate_content)).setText(RATES);
        return view;
    }
}
