/*
 * Handles a click on a field label in the card detail list. It matches the label's text against
 * four known field names, fills one MainQuickData with a heading and a fixed explanation, and
 * shows it in the activity's loadingDialog through setItems and then showDialog. A label that
 * matches none of the four shows nothing, but the activity's textList has already been cleared by
 * then.
 */
package com.ralbemex.credit;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import com.ralbemex.data.MainQuickData;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.List;

class DetailTipClickListener implements View.OnClickListener {

    final OpenCardDetailActivity.CardInfoAdapter adapter;
    final TextView textView;

    DetailTipClickListener(OpenCardDetailActivity.CardInfoAdapter adapter, TextView textView) {
        this.adapter = adapter;
        this.textView = textView;

    }

    @Override
    public void onClick(View v) {
        adapter.activity.textList.clear();
        MainQuickData quickData = new MainQuickData();
        // This is an exact match on the label's whole text. Each heading ends with a full-width
        // colon, so the label 卡种 gives the heading 卡种：.
        if ("卡种".equals(textView.getText().toString())) {
            quickData.setTitle("卡种：");
            quickData.setSubTitle("目前市面上卡片种类非常多，一般在金融功能上基本差不多，只是在卡特权方面会略有差异。通常标准卡能够满足大多数人的需求，通过率高、年费低，免年费条件更低特点。联名卡通常是银行和企业联合发行，信用卡多了企业所赋予的额外功能");
        } else if ("币种".equals(textView.getText().toString())) {
            quickData.setTitle("币种：");
            quickData.setSubTitle("信用卡币种一般分为单币、双币、全币种在中国境内使用的信用卡，一般都有银联（UnionPay）标志，即为人民币信用卡。双币信用卡上除了有银联的标志外，还会有VISA（维萨，或者MasterCard（万事达）或者AmericanExpress（美国通运），JCB的标志方便出国人士使用，全币种信用卡可以免除货币转换费，并能处理所有币种的交易需求");
        } else if ("滞纳金比例".equals(textView.getText().toString())) {
            quickData.setTitle("滞纳金：");
            quickData.setSubTitle("到期还款日实际还款额低于最低还款额，银行要收取滞纳金。为最低还款额未还部分的5%");
        } else if ("溢缴款取回手续费".equals(textView.getText().toString())) {
            quickData.setTitle("溢缴款取回手续费：");
            quickData.setSubTitle("信用卡客户还款时多缴的资金或存放在 信用卡账户内的资金，取出时一次支付的费用");
        } else {
            // Any other label returns here, before the dialog is touched.
            return;
        }

        SpannableString spanpurpose = new SpannableString("");
        spanpurpose.setSpan(new TextAppearanceSpan(adapter.activity, R.style.richtext_style1), 0, spanpurpose.toString().indexOf("：") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanpurpose.setSpan(new TextAppearanceSpan(adapter.activity, R.style.richtext_style2), spanpurpose.toString().indexOf("：") + 1, spanpurpose.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        List<SpannableString> mallDetailList = new ArrayList<>();
        mallDetailList.add(spanpurpose);
        List<MainQuickData> quickDataList = new ArrayList<>();
        quickDataList.add(quickData);
        // The dialog receives a one-element list holding this entry and is then shown.
        adapter.activity.loadingDialog.setItems(quickDataList);
        adapter.activity.loadingDialog.showDialog();
    }

}
