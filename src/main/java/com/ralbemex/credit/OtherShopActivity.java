/*
 * Lists a business's discount stores in pages of 15. The list loads page 1 on create and further
 * pages through the LoadMoreListView listener. The business id comes from the BUSINESS_ID extra,
 * and loadShops sends each request with OtherShopXmlCallback, taking the last page number from
 * recordCount.
 */
package com.ralbemex.credit;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralbemex.adapter.OtherShopAdapter;
import com.ralbemex.data.RecordCount;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.ui.LoadMoreListView;
import com.ralbemex.util.AppConfig;
import com.huishuakapa6.credit.R;

import java.util.HashMap;

/**
 * 所有优惠门店
 *
 */
public class OtherShopActivity extends BaseActivity implements View.OnClickListener {

    LoadMoreListView shopListView;
    OtherShopAdapter shopAdapter;
    /**
     * Paging state of the last shop result; while it is null, load-more requests are skipped.
     */
    RecordCount recordCount;
    View noDataView;
    private String businessId;

    Handler handler = new OtherShopHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_othershop);
        businessId = getIntent().getStringExtra("BUSINESS_ID");
        shopListView = (LoadMoreListView) findViewById(R.id.other_shop_list);
        findViewById(R.id.header_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.header_title)).setText("所有优惠门店");
        noDataView = findViewById(R.id.othershop_nodata);
        shopAdapter = new OtherShopAdapter(this);
        shopListView.setAdapter(shopAdapter);
        shopListView.setLoadMoreListen(new OtherShopLoadMoreListener(this));
        loadShops(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
        }
    }

    /**
     * For load-more the next page is recordCount.getPn() + 1, and the addition runs before the
     * concatenation with "", so a numeric page 2 gives "3". Without recordCount nothing is sent.
     */
    void loadShops(boolean loadMore) {
        HashMap<String, String> headers = CommonParams.buildCommonParams(this);

        String shopUrl = AppConfig.getInstance(this).getStoreListUrl();
        String pn = "1";
        if(loadMore) {
            if(recordCount == null) {
                return;
            } else {
                pn = recordCount.getPn() + 1 + "";
            }
        }
        String city = AppConfig.getInstance(this).getCityCode();
        // An empty city code falls back to "010".
        if(TextUtils.isEmpty(city)) {
            city = "010";
        }
        headers.put("icityid", city);
        headers.put("ibusinessid", businessId);
        headers.put("pn", pn);
        headers.put("ps", "15");

        new ApiRequest.Builder().setUrl(shopUrl)
                .setHeaders(headers).enqueue(new OtherShopXmlCallback(this));
    }
}
