/*
 * Shows the outcome of a social insurance, housing fund and income tax calculation passed in
 * through the Intent: a per-item contribution list, the tax formula broken into its parts, and a
 * pie chart of insurance, tax and take-home pay. onCreate binds the views first, then loadResult
 * reads the Parcelable extras and fills them. The city rate and the item details kept there are
 * reused when the header city or icon is tapped, which opens a dialog of contribution rates.
 * Without passed details, a zero-filled detail object keeps both the list and the dialog
 * populated.
 */
package com.ralbemex.credit;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.ralbemex.adapter.InsuranceDetailAdapter;
import com.ralbemex.data.WuXainCityRate;
import com.ralbemex.data.WuXainDetailDate;
import com.ralbemex.data.WuXianShowDate;
import com.ralbemex.ui.CaiyiSwitchTitle;
import com.ralbemex.ui.InnerListView;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;

public class WuXianResultActivity extends BaseActivity implements View.OnClickListener {

    InnerListView resultList;
    LinearLayout personMoneyLayout;
    /**
     * Shared by the result list and the rate dialog; set once in loadResult.
     */
    private WuXainDetailDate detailData;
    private TextView formulaView, rateView, reduceView, geshuiView;
    private PieChart pieChart;
    private TextView cityView;
    /**
     * Read in loadResult and used again by onClick for the dialog title and rates.
     */
    private WuXainCityRate cityRate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wuxian_result);
        initViews();
        loadResult();
    }

    private void loadResult() {
        Intent intent = getIntent();
        WuXianShowDate showDate = (WuXianShowDate) intent.getParcelableExtra("wuXianShowDate");
        // The Intent must carry this extra, since its city name is read on the next line without a
        // null check.
        cityRate = (WuXainCityRate) intent.getParcelableExtra("mCurrnetCityRate");
        cityView.setText(cityRate.getCityName());
        if (showDate != null) {
            // Runs only when the summary extra exists; otherwise the formula views keep their
            // layout text and no pie chart is built.
            showTaxFormula(Float.valueOf(showDate.getMoney()), showDate.getBaoXianPerSum(), showDate.getTaxRate(), showDate.getFastReduce());
        }
        WuXainDetailDate listViewDate = (WuXainDetailDate) intent.getParcelableExtra("listViewDate");
        if (listViewDate != null) {
            detailData = listViewDate;
        } else {
            // Zero values for the person and company share of each item, so the adapter has data
            // even without the extra.
            detailData = new WuXainDetailDate();
            detailData.setYanglaoPerson(0);
            detailData.setYanglaoCompany(0);
            detailData.setMedicalPerson(0);
            detailData.setMedicalCompany(0);
            detailData.setUnemploymentPerson(0);
            detailData.setUnemploymentCompany(0);
            detailData.setGongShangPerson(0);
            detailData.setGongShangCompany(0);
            detailData.setBirthPerson(0);
            detailData.setBirthCompany(0);
            detailData.setJiJinPerson(0);
            detailData.setJiJinCompany(0);
        }
        InsuranceDetailAdapter adapter = new InsuranceDetailAdapter(this, true, false, detailData);
        resultList.setAdapter(adapter);
        if (showDate != null) {
            // A count of 3 asks for insurance, tax and after-tax slices; buildPieData drops the
            // tax slice when tax is zero.
            PieData pieData = buildPieData(3, showDate.getPieDateBaoXian(), showDate.getPieDateGeShui(), showDate.getPieDateShuiHou());
            setupPieChart(pieChart, pieData, showDate.getMoney());
        }
    }

    private void initViews() {
        ((TextView) findViewById(R.id.header_title)).setText("计算结果");
        findViewById(R.id.header_back).setOnClickListener(this);
        ((ImageView) findViewById(R.id.header_right_img)).setOnClickListener(this);
        cityView = (TextView) findViewById(R.id.header_right);
        cityView.setVisibility(View.VISIBLE);
        cityView.setOnClickListener(this);
        cityView.setText("测试城市");

        pieChart = (PieChart) findViewById(R.id.pie_result);

        resultList = (InnerListView) findViewById(R.id.tab_listview);
        personMoneyLayout = (LinearLayout) findViewById(R.id.ll_person_money);

        // The item list starts visible and the personal amount layout hidden; the two tabs titled
        // below switch through ResultTabSwitchListener.
        resultList.setVisibility(View.VISIBLE);
        personMoneyLayout.setVisibility(View.GONE);
        formulaView = (TextView) findViewById(R.id.geshui_formula);
        rateView = (TextView) findViewById(R.id.geshui_rate);
        reduceView = (TextView) findViewById(R.id.geshui_reduce);
        geshuiView = (TextView) findViewById(R.id.geshui);

        CaiyiSwitchTitle swtTitle = (CaiyiSwitchTitle) findViewById(R.id.caiyi_result);
        ArrayList<String> titles = new ArrayList<String>();
        titles.add("保险");
        titles.add("个税");
        swtTitle.setTitles(titles, new ResultTabSwitchListener(this));
    }

    @Override
    public void onClick(View v) {
        // The city text and the right icon open the same dialog, which is built anew on every tap.
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.header_right:
            case R.id.header_right_img:
                Dialog rateDialog = new Dialog(this, R.style.dialogTar);
                rateDialog.setCanceledOnTouchOutside(true);
                View floatView = View.inflate(this, R.layout.dialog_rate, null);
                TextView title = ((TextView) floatView.findViewById(R.id.dilog_title));
                title.setText(cityRate.getCityName() + "五险一金缴存比例");
                TextView tv_person_yanglao = (TextView) floatView.findViewById(R.id.tv_show_person_yanglao);
                TextView tv_com_yanglao = (TextView) floatView.findViewById(R.id.tv_show_com_yanglao);
                TextView tv_person_yiliao = (TextView) floatView.findViewById(R.id.tv_show_person_yiliao);
                TextView tv_com_yiliao = (TextView) floatView.findViewById(R.id.tv_show_com_yiliao);
                TextView tv_person_shiye = (TextView) floatView.findViewById(R.id.tv_show_person_shiye);
                TextView tv_com_shiye = (TextView) floatView.findViewById(R.id.tv_show_com_shiye);
                TextView tv_person_gongshang = (TextView) floatView.findViewById(R.id.tv_show_person_gongshang);
                TextView tv_com_gongshang = (TextView) floatView.findViewById(R.id.tv_show_com_gongshang);
                TextView tv_person_shengyu = (TextView) floatView.findViewById(R.id.tv_show_person_shengyu);
                TextView tv_com_shengyu = (TextView) floatView.findViewById(R.id.tv_show_com_shengyu);
                TextView tv_person_gongjjin = (TextView) floatView.findViewById(R.id.tv_show_person_gongjjjin);
                TextView tv_com_gongjjin = (TextView) floatView.findViewById(R.id.tv_show_com_gongjjjin);
                tv_person_yanglao.setText(cityRate.getRate().getYanglaoPerson() + "%");
                tv_com_yanglao.setText(cityRate.getRate().getYanglaoCompany() + "%");
                tv_person_yiliao.setText(cityRate.getRate().getMedicalPerson() + "%");
                tv_com_yiliao.setText(cityRate.getRate().getMedicalCompany() + "%");
                tv_person_shiye.setText(cityRate.getRate().getUnemploymentPerson() + "%");
                tv_com_shiye.setText(cityRate.getRate().getUnemploymentCompany() + "%");
                // The work-injury person rate comes back as text; exactly "0" is shown as "0.0%",
                // any other value gets "%" appended as-is, e.g. "0.5" becomes "0.5%".
                if (cityRate.getRate().getGongShangPerson().equals("0"))
                    tv_person_gongshang.setText("0.0%");
                else
                    tv_person_gongshang.setText(cityRate.getRate().getGongShangPerson() + "%");
                tv_com_gongshang.setText(cityRate.getRate().getGongShangCompany() + "%");
                tv_person_shengyu.setText(cityRate.getRate().getBirthPerson() + "%");
                tv_com_shengyu.setText(cityRate.getRate().getBirthCompany() + "%");
                tv_person_gongjjin.setText(cityRate.getRate().getJiJinPerson() + "%");
                tv_com_gongjjin.setText(cityRate.getRate().getJiJinCompany() + "%");

                // Same details as the result list, but created with false as the second flag,
                // unlike the list's true.
                InsuranceDetailAdapter rateAdapter = new InsuranceDetailAdapter(this, false, false, detailData);
                ListView listView = (ListView) floatView.findViewById(R.id.dialog_list_rate);
                listView.setAdapter(rateAdapter);
                rateDialog.setContentView(floatView);
                rateDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Taxable income is money minus insurance minus the 3500 threshold. E.g. money 8000, insurance
     * 800, rate 0.2, deduction 555: 8000 − 800 − 3500 = 3700, tax 0.2 × 3700 − 555 = 185, rate
     * shown "20.0%". Money is only reassigned locally.
     */
    private void showTaxFormula(Float money, float yanglao, float taxRate, float kcs) {
        float curTaxRate = 0;
        // When taxable income is negative, e.g. 3000 − 300 − 3500 = −800, money, insurance and
        // deduction are zeroed and the rate stays 0, so the shown tax is the product 0 × −3500
        // minus 0.
        if (money - yanglao - 3500f < 0) {
            money = 0f;
            // In this branch the last figure is the raw float 0f, printed as "0.0", not passed
            // through the two-decimal formatter.
            formulaView.setText("¥" + Utility.formatFloatTwoDecimals(money) + "-¥" + Utility.formatFloatTwoDecimals(0f) + "\n-¥" + 0f);
            yanglao = 0;
            kcs = 0;
        } else {
            formulaView.setText("¥" + Utility.formatFloatTwoDecimals(money) + "-¥" + Utility.formatFloatTwoDecimals(yanglao) + "-¥" + 3500f);
            curTaxRate = taxRate;
        }
        // The fraction is scaled to a percentage as a float, so 0.2 prints as "20.0%".
        rateView.setText(100 * curTaxRate + "%");
        reduceView.setText("¥" + Utility.formatFloatTwoDecimals(kcs));
        geshuiView.setText("¥" + Utility.formatFloatTwoDecimals(curTaxRate * (money - yanglao - 3500f) - kcs));
    }

    /**
     * Slices show percentages of the total, and the pre-tax income goes in the center text; a
     * value text size of 0 hides the labels on the slices themselves.
     */
    private void setupPieChart(PieChart pieChart, PieData pieData, float money) {

        pieChart.setHoleColorTransparent(true);

        pieChart.setHoleRadius(50f);
        pieChart.setTransparentCircleRadius(50f);

        pieChart.setDescription("");

        pieChart.getLegend().setTextSize(14.0f);

        pieData.setValueTextSize(0f);

        pieChart.setDrawCenterText(true);

        pieChart.setDrawHoleEnabled(true);

        pieChart.setRotationAngle(90);

        // disable rotation of the chart by touch
        pieChart.setRotationEnabled(false);

        pieChart.setUsePercentValues(true);

        // With touch disabled, slices cannot be selected, so the selection shift set in
        // buildPieData is not triggered by taps.
        pieChart.setTouchEnabled(false);


        pieChart.setCenterText("税前收入\n" + Utility.formatFloatTwoDecimals(money));

        pieChart.setData(pieData);

        //legend position
        Legend legend = pieChart.getLegend();
        legend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_CENTER);
        // The 6 dp legend spacing is converted to pixels for the current screen density.
        legend.setXEntrySpace(Float.valueOf(Utility.dipToPx(this, 6f)));
        legend.setYEntrySpace(Float.valueOf(Utility.dipToPx(this, 6f)));
        pieChart.animateXY(1000, 1000);
    }

    /**
     * Labels, colors and entries are built together; colors are set only in the i == 1 case and
     * replace the list rather than add to it, giving three colors with tax or two without, matched
     * to the labels.
     */
    private PieData buildPieData(int count, float insurance, float personTax, float afterTax) {

        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Integer> colors = new ArrayList<Integer>();

        for (int i = 0; i < count; i++) {
            switch (i) {
                case 0:
                    xVals.add("保险  " + Utility.formatFloatTwoDecimals(insurance));
                    break;
                case 1:
                    if (personTax == 0) {
                        colors = new ArrayList<Integer>();
                        colors.add(Color.rgb(63, 210, 198));
                        colors.add(Color.rgb(45, 158, 204));
                    } else {
                        colors = new ArrayList<Integer>();
                        colors.add(Color.rgb(63, 210, 198));
                        colors.add(Color.rgb(237, 222, 54));
                        colors.add(Color.rgb(45, 158, 204));
                        xVals.add("个税  " + Utility.formatFloatTwoDecimals(personTax));
                    }
                    break;
                case 2:
                    xVals.add("税后  " + Utility.formatFloatTwoDecimals(afterTax));
                    break;
            }
        }
        ArrayList<Entry> entries = new ArrayList<Entry>();

        // Each value is divided by the sum of all three; e.g. 800, 185 and 7015 sum to 8000,
        // giving 0.1, 0.023125 and 0.876875. If all three are zero, each ratio is 0/0, which is
        // NaN.
        float insurancePro = insurance / (insurance + personTax + afterTax);
        float personPro = personTax / (insurance + personTax + afterTax);
        float afterPro = afterTax / (insurance + personTax + afterTax);
        // Entries go in as insurance, tax when nonzero, then after-tax, with x indexes 0, 2 and 1
        // respectively.
        entries.add(new Entry(insurancePro, 0));
        if (personTax != 0)
            entries.add(new Entry(personPro, 2));
        entries.add(new Entry(afterPro, 1));

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(0f);
        dataSet.setColors(colors);
        // Scales the tap shift by screen density: densityDpi / 160 × 3, e.g. 480 dpi gives 9.
        dataSet.setSelectionShift(getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT * 3);

        return new PieData(xVals, dataSet);
    }
}
