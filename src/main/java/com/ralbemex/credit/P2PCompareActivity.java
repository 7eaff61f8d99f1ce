/*
 * Compares two financial products side by side, covering votes per dimension, a support chart, a
 * history chart and a feature table. onCreate parses the full product list from the
 * ALL_PRODUCT_KEY JSON, sorts it by priority, wires the three adapters and renders the pair named
 * by the two compare-id extras. The title opens a two-wheel picker built from the same sorted
 * list, so wheel positions index straight into products. onSelected and onVoted both redraw
 * through showComparison, which records the shown ids in compareId1 and compareId2.
 */
package com.ralbemex.credit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralbemex.adapter.P2PCompareFeatureAdapter;
import com.ralbemex.adapter.P2pVoteAdapter;
import com.ralbemex.adapter.SupportChartAdapter;
import com.ralbemex.data.CompareSupportChartData;
import com.ralbemex.data.FinancialProductBean;
import com.ralbemex.data.P2PCompareFeatureData;
import com.ralbemex.ui.DoubleWheelDialog;
import com.ralbemex.ui.InnerGridView;
import com.ralbemex.ui.InnerListView;
import com.ralbemex.ui.P2PCharTipView;
import com.ralbemex.ui.P2PRunChartView;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 理财产品对比，历史走势对比
 */
public class P2PCompareActivity extends BaseActivity implements View.OnClickListener, P2pVoteAdapter.VoteListener, DoubleWheelDialog.OnWheelSelectedListener {
    private TextView titleOne;
    private TextView titleTwo;

    private InnerListView summaryList;//维度得票对比
    private InnerGridView supportGrid;//用户感觉的支撑图
    private InnerListView featureList;//特色
    private P2PCharTipView supportTip;
    private P2PCharTipView runChartTip;

    private P2PRunChartView runChart;//历史走势图

    private List<FinancialProductBean> products;

    private P2pVoteAdapter summaryAdapter;
    private SupportChartAdapter supportAdapter;
    private P2PCompareFeatureAdapter featureAdapter;

    //选择底部弹出的选择列表
    private DoubleWheelDialog productPicker;

    /**
     * Ids of the pair on screen, kept so onVoted can redraw the same pair; either one may be empty
     * when the first two products are shown.
     */
    private String compareId1,compareId2;

    /**
     * Orders products by ascending PPriority; Collections.sort is stable, so products with equal
     * priority keep their JSON order.
     */
    class ProductPriorityComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            FinancialProductBean p1 = (FinancialProductBean) o1;
            FinancialProductBean p2 = (FinancialProductBean) o2;
            return comparePriority(p1, p2);
        }

        public int comparePriority(FinancialProductBean p1, FinancialProductBean p2) {
            return Integer.compare(p1.getPPriority(), p2.getPPriority());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p2pcompare);

        String allProductJson = getIntent().getStringExtra("ALL_PRODUCT_KEY");
        Gson mgson = new Gson();
        products = mgson.fromJson(allProductJson, new P2PCompareListType(this).getType());
        // Sorting must come before productNames builds the picker lists, so wheel positions match
        // indices in products.
        Collections.sort(products, new ProductPriorityComparator());

        initViews();
        summaryAdapter = new P2pVoteAdapter(this, this);
        summaryList.setAdapter(summaryAdapter);

        supportAdapter = new SupportChartAdapter(this);
        supportGrid.setAdapter(supportAdapter);

        featureAdapter = new P2PCompareFeatureAdapter(this);
        featureList.setAdapter(featureAdapter);

        showComparison(getIntent().getStringExtra("COMPARE_ID01_KEY"), getIntent().getStringExtra("COMPARE_ID02_KEY"));
        // Both wheels list the same names, and the chosen positions are passed to onSelected.
        productPicker = new DoubleWheelDialog(this, "选择比较的产品", productNames(products), productNames(products), this);
    }

    private ArrayList<String> productNames(List<FinancialProductBean> products) {
        ArrayList<String> productStringArray = new ArrayList<String>();
        for (FinancialProductBean product : products) {
            productStringArray.add(product.getPName());
        }
        return productStringArray;
    }

    /**
     * 初始化
     */
    private void initViews() {
        findViewById(R.id.p2pcompare_back).setOnClickListener(this);
        findViewById(R.id.p2pcompare_titlemain).setOnClickListener(this);
        titleOne = (TextView) findViewById(R.id.p2pcompare_title01);
        titleTwo = (TextView) findViewById(R.id.p2pcompare_title02);
        summaryList = (InnerListView) findViewById(R.id.p2p_summary_compare);
        supportGrid = (InnerGridView) findViewById(R.id.p2p_suport_compare);
        runChart = (P2PRunChartView) findViewById(R.id.p2p_runchart);
        featureList = (InnerListView) findViewById(R.id.p2p_compare_feature);
        supportTip = (P2PCharTipView) findViewById(R.id.p2p_suport_tip);
        runChartTip = (P2PCharTipView) findViewById(R.id.p2p_runchart_tip);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.p2pcompare_back:
                finish();
                break;
            case R.id.p2pcompare_titlemain:
                productPicker.show();
                break;
        }
    }

    //对比包括两个产品，如果参数firstId和secondId有效，则显示firstId和secondId；如果无效，则呈现所有产品第一个和第二个
    private void showComparison(String firstId, String secondId) {
        // Stored before rendering, so a later vote redraws this same pair.
        compareId1 = firstId;
        compareId2 = secondId;
        FinancialProductBean product01, product02;

        // The ids are used only when both are non-empty; otherwise the first two sorted products
        // are shown, which needs at least two products.
        if(!TextUtils.isEmpty(firstId) && !TextUtils.isEmpty(secondId)) {
            product01 = findProductById(firstId);
            product02 = findProductById(secondId);
        } else {
            product01 = products.get(0);
            product02 = products.get(1);
        }
        titleOne.setText(product01.getPName());
        titleTwo.setText(product02.getPName());

        supportTip.setTips(product01.getPName(), product02.getPName());
        runChartTip.setTips(product01.getPName(), product02.getPName());

        // Holds only the pair being compared, in display order.
        ArrayList<FinancialProductBean> comparedPair = new ArrayList<FinancialProductBean>();
        comparedPair.add(product01);
        comparedPair.add(product02);
        summaryAdapter.replaceData(comparedPair);

        ArrayList<CompareSupportChartData> supportData = new ArrayList<CompareSupportChartData>();
        // Vote counts per dimension in the same order as supportTitles; the three arrays are read
        // by one index, so they must keep the same length.
        String[] supportValues01 = {"" + product01.getProfitNum(), "" + product01.getConvenienceNum(), "" + product01.getInTimeNum(), "" + product01.getSafeNum()};
        String[] supportValues02 = {"" + product02.getProfitNum(), "" + product02.getConvenienceNum(), "" + product02.getInTimeNum(), "" + product02.getSafeNum()};
        String[] supportTitles = {"收益率高", "购买方便", "到账及时", "安全性好"};
        for (int i = 0; i < supportTitles.length; i++) {
            CompareSupportChartData supportItem = new CompareSupportChartData();
            supportItem.setTitle(supportTitles[i]);
            supportItem.setValue1(supportValues01[i]);
            supportItem.setValue2(supportValues02[i]);
            supportItem.setUintDesc("票");
            supportData.add(supportItem);
        }
        supportAdapter.replaceData(supportData);

        // The x-axis dates come from the first product only, and both profit series are drawn
        // against them.
        runChart.setData(product01.getHistoryDate(), product01.getHistoryProfit(), product02.getHistoryProfit());

        ArrayList<P2PCompareFeatureData> featureData = new ArrayList<P2PCompareFeatureData>();
        // featureTitles, featurePics, both value arrays and both subtitle arrays are read by one
        // index over six rows, so adding a row means extending all six arrays.
        String[] featureTitles = {"购买门槛", "提现额度", "到账时间", "绑定基金", "企业背景", "专家分析"};
        int[] featurePics = {R.drawable.p2p_detail_min, R.drawable.p2p_detail_limit, R.drawable.p2p_detail_time, R.drawable.p2p_detail_jijin, R.drawable.p2p_detail_leader, R.drawable.p2p_detail_tips};
        String[] featureValue01 = {product01.getPMinValue(), product01.getPCachNum(), product01.getPCachTime(), product01.getPBindFund(), product01.getPBackground(), product01.getPAnalysis()};
        String[] featureValue02 = {product02.getPMinValue(), product02.getPCachNum(), product02.getPCachTime(), product02.getPBindFund(), product02.getPBackground(), product02.getPAnalysis()};
        // Only the background row has a subtitle, the founder prefixed with "发起人:"; the other rows
        // get empty strings.
        String[] sub01 = {"", "", "", "", "发起人:" + product01.getStartPerson(), ""};
        String[] sub02 = {"", "", "", "", "发起人:" + product02.getStartPerson(), ""};
        for (int i = 0; i < featureTitles.length; i++) {
            P2PCompareFeatureData featureItem = new P2PCompareFeatureData();
            featureItem.setTitle(featureTitles[i]);
            featureItem.setPic(featurePics[i]);
            featureItem.setPtitle01(featureValue01[i]);
            featureItem.setPtitle02(featureValue02[i]);
            featureItem.setPSubtitle01(sub01[i]);
            featureItem.setPSubtitle02(sub02[i]);
            featureItem.setPname01(product01.getPName());
            featureItem.setPname02(product02.getPName());
            featureData.add(featureItem);
        }
        featureAdapter.replaceData(featureData);
    }

    /**
     * Linear search by pid that returns null for an empty id or when no product matches.
     */
    private FinancialProductBean findProductById(String id) {
        if (!TextUtils.isEmpty(id)) {
            for (FinancialProductBean product : products) {
                if (id.equals(product.getPid())) {
                    return product;
                }
            }
        }
        return null;
    }

    @Override
    public void onSelected(int position1, int position2) {
        // Positions come from the wheels over the sorted list, so they map directly to indices in
        // products.
        FinancialProductBean product01 = products.get(position1);
        FinancialProductBean product02 = products.get(position2);
        // Redraws by id so that compareId1 and compareId2 remember the new selection.
        showComparison(product01.getPid(), product02.getPid());
    }


    @Override
    public void onVoted(String pid, int profit, int convenience, int timely, int safety) {
        // Writes the four new counts into every product with the voted pid, then redraws the
        // stored pair so the summary and support chart show them.
        for (int i = 0; i < products.size(); i++) {
            if(products.get(i).getPid().equals(pid)) {
                products.get(i).setProfitNum(profit);
                products.get(i).setConvenienceNum(convenience);
                products.get(i).setInTimeNum(timely);
                products.get(i).setSafeNum(safety);
            }
        }
        showComparison(compareId1, compareId2);
    }
}
