/*
 * Shows the details of one financial product taken from a JSON product list in the launching
 * intent, and lets the user switch to another product or pick two products to compare. onCreate
 * parses the list and sorts it by priority. It then binds views and adapters and builds the picker
 * and compare dialogs from product names in that sorted order. showProduct refills every section
 * for the product resolved from an id. Dialog positions index the same sorted list, so the sort
 * must run before the names are collected. Votes overwrite counts on the in-memory product and
 * re-render it, and a compare selection launches P2PCompareActivity with the original JSON string.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralbemex.adapter.P2pCompareFeatureAdapter;
import com.ralbemex.adapter.P2pVoteAdapter;
import com.ralbemex.adapter.SupportChartAdapter;
import com.ralbemex.data.CompareSupportChartData;
import com.ralbemex.data.FinancialProductBean;
import com.ralbemex.data.P2PCompareFeatureData;
import com.ralbemex.ui.DoubleWheelDialog;
import com.ralbemex.ui.InnerGridView;
import com.ralbemex.ui.InnerListView;
import com.ralbemex.ui.ListDialog;
import com.ralbemex.ui.P2PRunChartView;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class P2PDetailActivity extends BaseActivity implements View.OnClickListener, P2pVoteAdapter.VoteListener, ListDialog.OnItemSelectedListener, DoubleWheelDialog.OnWheelSelectedListener {
    /**
     * Holds the raw intent JSON exactly as received; sorting changes only the parsed list, so the
     * string forwarded to the compare screen keeps its original order.
     */
    private String productJson;

    /**
     * Sorted ascending by priority in onCreate; every dialog position and selectedIndex refers to
     * this sorted order.
     */
    private List<FinancialProductBean> products;

    private TextView productNameView;
    private InnerListView summaryList;
    private P2pVoteAdapter summaryAdapter;
    private InnerGridView supportGrid;
    private SupportChartAdapter supportAdapter;
    private P2PRunChartView runChartView;
    private InnerListView featureList;
    private P2pCompareFeatureAdapter featureAdapter;
    private ListDialog productPicker;
    private DoubleWheelDialog compareDialog;

    /**
     * Position in products of the product on screen; it is 0 when no id is given or when the id
     * matches nothing.
     */
    private int selectedIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p2pdetail);

        Gson gson = new Gson();
        productJson = getIntent().getStringExtra("ALL_PRODUCT_KEY");
        products = gson.fromJson(productJson,
                new P2PDetailListType(this).getType());

        // Must run before the name lists are built, so that a position chosen in either dialog
        // maps straight back through products.get(position). For example, priorities 3, 1, 2 come
        // out as 1, 2, 3.
        Collections.sort(products, new PriorityComparator());

        bindViews();

        summaryAdapter = new P2pVoteAdapter(this, this);
        summaryList.setAdapter(summaryAdapter);

        supportAdapter = new SupportChartAdapter(this);
        supportAdapter.setCompact(true);
        supportGrid.setAdapter(supportAdapter);

        featureAdapter = new P2pCompareFeatureAdapter(this);
        featureList.setAdapter(featureAdapter);

        // Picker items are names in sorted order; onItemSelected turns the tapped position back
        // into a product through the same list.
        productPicker = new ListDialog(this, "选择理财产品", this);
        ArrayList<String> productNames = new ArrayList<String>();
        for (FinancialProductBean product : products) {
            productNames.add(product.getPName());
        }
        productPicker.setItems(productNames);

        // Each wheel gets its own list from productNames, in the same order as products, so both
        // wheel indexes can be used directly on products.
        compareDialog = new DoubleWheelDialog(this, "选择比较的产品", productNames(products), productNames(products), this);

        // Runs last because showProduct writes to compareDialog and to all three adapters created
        // above.
        showProduct(getIntent().getStringExtra("PRODUCT_ID_KEY"));
    }

    private ArrayList<String> productNames(List<FinancialProductBean> products) {
        ArrayList<String> productNames = new ArrayList<String>();
        for (FinancialProductBean product : products) {
            productNames.add(product.getPName());
        }
        return productNames;
    }

    private void bindViews() {
        // The name view is both the title text and the button that opens the product picker.
        findViewById(R.id.p2pdetail_name).setOnClickListener(this);
        findViewById(R.id.p2pdetail_back).setOnClickListener(this);
        findViewById(R.id.p2pdetail_addcompare).setOnClickListener(this);
        productNameView = (TextView) findViewById(R.id.p2pdetail_name);
        summaryList = (InnerListView) findViewById(R.id.p2p_summary_compare);
        supportGrid = (InnerGridView) findViewById(R.id.p2p_suport_compare);
        runChartView = (P2PRunChartView) findViewById(R.id.p2p_runchart);
        featureList = (InnerListView) findViewById(R.id.p2p_detail_feature);
    }

    /**
     * Resolves the id to a position, then replaces each adapter's data with freshly built rows for
     * that product, so calling it again fully re-renders the screen. An empty id shows the first
     * product in sorted order.
     */
    private void showProduct(String pid) {
        if (TextUtils.isEmpty(pid)) {
            selectedIndex = 0;
        } else {
            selectedIndex = indexOfProduct(pid);
        }
        FinancialProductBean product = products.get(selectedIndex);
        // The compare wheels start with the shown product on the first wheel and the first sorted
        // product on the second.
        compareDialog.setDefaults(selectedIndex, 0);
        productNameView.setText(product.getPName());

        ArrayList<FinancialProductBean> summaryItem = new ArrayList<FinancialProductBean>();
        summaryItem.add(product);
        summaryAdapter.replaceData(summaryItem);

        ArrayList<CompareSupportChartData> supportItems = new ArrayList<CompareSupportChartData>();
        // Vote counts for profit, convenience, timeliness and safety, converted to strings; they
        // pair with supportNames by index, so both arrays must keep the same order and length.
        String[] supportValues = new String[]{product.getProfitNum() + "",
                product.getConvenienceNum() + "",
                product.getInTimeNum() + "",
                product.getSafeNum() + ""};

        String[] supportNames = new String[]{"收益率高",
                "购买方便",
                "到账及时",
                "安全性好"};
        for (int i = 0; i < supportNames.length; i++) {
            CompareSupportChartData supportData = new CompareSupportChartData();
            supportData.setTitle(supportNames[i]);
            supportData.setValue1(supportValues[i]);
            // Each support row uses the same unit text, shown after the vote count.
            supportData.setUintDesc("票");
            supportItems.add(supportData);
        }
        supportAdapter.replaceData(supportItems);

        runChartView.setData(product.getHistoryDate(), product.getHistoryProfit(), "");

        ArrayList<P2PCompareFeatureData> p2pCompareFeatureDatas = new ArrayList<P2PCompareFeatureData>();
        // Six feature rows are built from four parallel arrays read at the same index; all four
        // must stay six long and in matching order.
        String[] detailTitles = new String[]{"购买门槛",
                "提现额度",
                "到账时间",
                "绑定基金",
                "企业背景",
                "专家分析"};
        int[] detailPicIds = new int[]{R.drawable.p2p_detail_min,
                R.drawable.p2p_detail_limit,
                R.drawable.p2p_detail_time,
                R.drawable.p2p_detail_jijin,
                R.drawable.p2p_detail_leader,
                R.drawable.p2p_detail_tips};
        String[] detailSummaries01 = new String[]{product.getPMinValue(),
                product.getPCachNum(),
                product.getPCachTime(),
                product.getPBindFund(),
                product.getPBackground(),
                product.getPAnalysis()};
        // Only the background row carries a subtitle, made of a label followed by
        // getStartPerson(); the other rows get empty subtitles.
        String[] detailSummaries02 = new String[]{"",
                "",
                "",
                "",
                "发起人:" + product.getStartPerson(),
                ""};
        for (int i = 0; i < detailTitles.length; i++) {
            P2PCompareFeatureData featureData = new P2PCompareFeatureData();
            featureData.setTitle(detailTitles[i]);
            featureData.setPic(detailPicIds[i]);
            featureData.setPtitle01(detailSummaries01[i]);
            featureData.setPSubtitle01(detailSummaries02[i]);
            featureData.setPname01(product.getPName());
            p2pCompareFeatureDatas.add(featureData);
        }

        featureAdapter.replaceData(p2pCompareFeatureDatas);
    }

    /**
     * Linear search that returns the first product whose pid equals the argument. It returns 0
     * when pid is empty or not found, so a caller cannot tell "not found" from "first".
     */
    private int indexOfProduct(String pid) {
        int index = 0;
        if (!TextUtils.isEmpty(pid)) {
            for (int i = 0; i < products.size(); i++) {
                if (pid.equals(products.get(i).getPid())) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.p2pdetail_back:
                finish();
                break;
            case R.id.p2pdetail_name:
                productPicker.showListDialog();
                break;
            case R.id.p2pdetail_addcompare:
                compareDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemSelected(int position) {
        // The picker position is converted to a pid and then looked up again inside showProduct.
        showProduct(products.get(position).getPid());
    }

    @Override
    public void onSelected(int firstSelect, int secondSelect) {
        // Wheel positions index the sorted list, but the JSON forwarded below is unsorted, so the
        // products are passed on by pid rather than by position.
        String pid1 = products.get(firstSelect).getPid();
        String pid2 = products.get(secondSelect).getPid();
        Intent intent = new Intent();
        intent.setClass(P2PDetailActivity.this, P2PCompareActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ALL_PRODUCT_KEY", productJson);
        intent.putExtra("COMPARE_ID01_KEY", pid1);
        intent.putExtra("COMPARE_ID02_KEY", pid2);
        startActivity(intent);
    }

    @Override
    public void onVoted(String pid, int profitNum, int cnvNum, int intimeNum, int safeNum) {
        // The loop has no break, so every product with a matching pid gets the new counts. The
        // counts replace the stored values rather than add to them, and the product is then shown
        // again.
        for (int i = 0; i < products.size(); i++) {
            if (products.get(i).getPid().equals(pid)) {
                products.get(i).setProfitNum(profitNum);
                products.get(i).setConvenienceNum(cnvNum);
                products.get(i).setInTimeNum(intimeNum);
                products.get(i).setSafeNum(safeNum);
            }
        }
        showProduct(pid);
    }

    /**
     * A raw Comparator, so the casts assume every element of products is a FinancialProductBean.
     */
    class PriorityComparator implements Comparator {
        @Override
        public int compare(Object o, Object o1) {
            return comparePriority((FinancialProductBean) o, (FinancialProductBean) o1);
        }

        public int comparePriority(FinancialProductBean obj1, FinancialProductBean obj2) {
            // Integer.compare orders products ascending by priority and cannot overflow the way a
            // subtraction could.
            return Integer.compare(obj1.getPPriority(), obj2.getPPriority());
        }
    }
}
