/*
 * Shows the banks offered for the user's city and lets the user tick several before going on to
 * UnlineChooseAddressActivity. initViews wires listeners, adds the header and the commit footer,
 * then starts the list's refresh. onRefresh hides the footer and calls loadBanks, which resets the
 * selection, builds a new adapter and enqueues the bank query with a city id taken from stored
 * application values. The adapter and the commit check share the selectedBankIds list.
 * showContent, showNoData and showNetError are package-visible and switch which single panel is
 * shown.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.ralbemex.adapter.BankSelectAdapter;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.ui.XListView;
import com.ralbemex.util.AppConfig;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.HashMap;

public class UnlineChooesBankActivity extends BaseActivity implements OnClickListener, XListView.XListListener {

    XListView bankList;
    BankSelectAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so ticks made in the list show up here when
     * commit reads it.
     */
    ArrayList<String> selectedBankIds;

    Handler handler = new UnlineChooseBankHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unline_bank);
        initActivity(this);

        initViews();
    }

    private void loadBanks() {

        // A fresh list on every load drops any earlier selection.
        selectedBankIds = new ArrayList<String>();
        adapter = new BankSelectAdapter(selectedBankIds, this, new ChooseBankListCallback(this));
        bankList.setAdapter(adapter);
        HashMap<String, String> param = CommonParams.buildCommonParams(this);
        String icityId = "";
        // Picks the address whose city drives the query: a stored value of "2" uses the home
        // address, anything else (including the default "1") uses the company address.
        if ("2".equals(AppConfig.getInstance(this).getOpenCardValue("oc_step1_postAddress", "1"))) {
            icityId = AppConfig.getInstance(this).getOpenCardValue("oc_step2_homeAddress", "");
        } else {
            icityId = AppConfig.getInstance(this).getOpenCardValue("oc_step2_companyAddress", "");
        }
        // Address codes are hyphen-joined and the second segment is the city, e.g. "A-B-C" gives
        // "B"; a code with no hyphen, or an empty one, is sent unchanged.
        if (!"".equals(icityId) && icityId.contains("-")) {
            icityId = icityId.split("-")[1];
        }
        param.put("icityid", icityId);
        String url = AppConfig.getInstance(this).getQueryO2OBankUrl();
        // The common parameters plus icityid travel as request headers.
        ApiRequest.Builder builder = new ApiRequest.Builder().setUrl(url).setHeaders(param);
        builder.enqueue(new BankListRequestCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.commit:
                if (selectedBankIds != null && selectedBankIds.size() == 0) {
                    showToast("请至少选择一家银行!");
                    return;
                }
                Intent intent = new Intent(UnlineChooesBankActivity.this, UnlineChooseAddressActivity.class);
                // The "bankids" key must match what UnlineChooseAddressActivity reads in onCreate.
                intent.putStringArrayListExtra("bankids", selectedBankIds);
                startActivity(intent);
                break;
            // The no-data hint and the network-error panel both act as retry buttons.
            case R.id.nodata_hint:
            case R.id.unline_bank_neterror:
                loadBanks();
                break;
        }
    }

    View footerView;
    private TextView titleView;
    private View contentView;
    private View noDataView;
    private View netErrorView;

    /**
     * Exactly one of the three panels is visible after each of these calls.
     */
    final void showContent() {
        contentView.setVisibility(View.VISIBLE);
        netErrorView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
    }

    final void showNoData() {
        contentView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
    }

    final void showNetError() {
        contentView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
    }

    private void initViews() {
        findViewById(R.id.header_back).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.header_title);
        bankList = (XListView) findViewById(R.id.list_bank);
        bankList.setXListViewListener(this);
        contentView = findViewById(R.id.content);
        netErrorView = findViewById(R.id.unline_bank_neterror);
        noDataView = findViewById(R.id.unline_bank_nodata);
        findViewById(R.id.nodata_hint).setOnClickListener(this);
        findViewById(R.id.unline_bank_neterror).setOnClickListener(this);
        titleView.setText("选择银行(可多选)");
        // The footer holds the commit button; it starts hidden and onRefresh hides it again.
        footerView = View.inflate(this, R.layout.foot_unline_bank, null);
        footerView.findViewById(R.id.commit).setOnClickListener(this);
        bankList.addFooterView(footerView);
        footerView.setVisibility(View.GONE);
        View headerView = View.inflate(this, R.layout.header_unline_bank, null);
        bankList.addHeaderView(headerView);

        // Runs only after listeners, header and footer are attached; onRefresh, registered above
        // as the XListListener, is what calls loadBanks.
        bankList.startRefresh();
    }

    @Override
    public void onRefresh() {
        footerView.setVisibility(View.GONE);
        loadBanks();
    }

}
