/*
 * Lists the supermarkets with promotions in the configured city. initViews wires up the header,
 * the pull-to-refresh list, and the empty and error views, and both of those views act as retry
 * buttons. reload makes the list visible again, hides both overlays and sends the request. The
 * reply arrives in onSupermarketsLoaded as a Message whose obj is the list. A non-empty list goes
 * to the adapter, and for an empty one updateEmptyState picks which overlay to show.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.avos.avoscloud.AVAnalytics;
import com.ralbemex.adapter.SupermarketAdapter;
import com.ralbemex.data.SupermarketData;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.ui.XListView;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SupermarketListActivity extends BaseActivity implements View.OnClickListener, XListView.XListListener {

    private TextView headerRightView;
    private XListView listView;
    private View emptyView, errorView;
    private SupermarketAdapter adapter;
    /**
     * The latest loaded list, replaced by each reply; updateEmptyState checks whether it is empty.
     */
    List<SupermarketData> supermarkets;
	Handler handler = new SupermarketListHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supermarket_list);
		AVAnalytics.onEvent(this, "进入超市促销首页");
        supermarkets = new ArrayList<>();
		initViews();
	}

	// 初始化视图
	public void initViews() {
		findViewById(R.id.header_back).setOnClickListener(this);
		TextView headerTitle = ((TextView) findViewById(R.id.header_title));
		headerTitle.setText("超市特价");
		headerRightView = (TextView) findViewById(R.id.header_right);
        headerRightView.setVisibility(View.VISIBLE);
        Drawable drawable= getResources().getDrawable(R.drawable.gwc);
        headerRightView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		headerRightView.setOnClickListener(this);
		listView = (XListView) findViewById(R.id.supermarket_list);
        emptyView = findViewById(R.id.supermarketlist_nodata);
        errorView = findViewById(R.id.supermarketlist_neterror);
        // upfavorable_nodata is hidden from the start; this screen's empty state is shown through
        // emptyView instead.
        findViewById(R.id.upfavorable_nodata).setVisibility(View.GONE);
        adapter = new SupermarketAdapter(this);
        listView.setAdapter(adapter);
        // The refresh indicator starts before the listener is attached; onSupermarketsLoaded and
        // updateEmptyState stop it.
        listView.startRefresh();
        listView.setXListViewListener(this);
        emptyView.setOnClickListener(this);
        errorView.setOnClickListener(this);
		listView.setOnItemClickListener(new SupermarketItemClickListener(this));
	}

	public void reload() {
		// The overlays are hidden before the request so that a retry starts from the plain list.
		// If the reply is empty, updateEmptyState hides the list again.
		listView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        requestSupermarkets();
	}

    private void requestSupermarkets() {
        String icityid = AppConfig.getInstance(this).getCityCode();
        String url = AppConfig.getInstance(this).getMarketListUrl();
        HashMap<String, String> headerMap = CommonParams.buildCommonParams(this);
        // The only header added to the common parameters is the city code.
        headerMap.put("icityid", icityid);
        new ApiRequest.Builder().setUrl(url).setHeaders(headerMap)
                .enqueue(new SupermarketListXmlCallback(this));
    }

    public void onSupermarketsLoaded(Message msg) {
        listView.stopRefresh();
        // msg.obj must be a List of SupermarketData. A non-empty list goes to the adapter without
        // touching the overlays.
        supermarkets = (List<SupermarketData>) msg.obj;
        if (supermarkets.size() > 0) {
            adapter.setItems(supermarkets);
        } else{
            updateEmptyState();
        }
    }

	/**
	 * Stops the refresh, then does nothing more unless the list is empty. It picks the error view
	 * or the empty view from network availability at this moment, not from how the request ended.
	 */
	final void updateEmptyState() {
		listView.stopRefresh();
		if (supermarkets.isEmpty()) {
            listView.setVisibility(View.GONE);
            if (Utility.isNetworkAvailable(this)) {
                errorView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                errorView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:
			finish();
			break;
		case R.id.header_right:
            Intent intent = new Intent();
            // Opens the favorites screen with type 2, going through
            // Utility.startActivityIfLoggedIn.
            intent.putExtra("FAVORITE_TYPE_KEY", 2);
            Utility.startActivityIfLoggedIn(this, MyFavourateActivity.class, intent);
			break;
        // Tapping either overlay retries the load.
        case R.id.supermarketlist_nodata:
        case R.id.supermarketlist_neterror:
            reload();
        default:
			break;
		}
	}

    @Override
    public void onRefresh() {
        reload();
    }

}
