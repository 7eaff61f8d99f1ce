/*
 * Shows a paged list of preferential offers, optionally limited to one bank passed in through the
 * "bankId" intent extra. The header above the list either shows logos for the user's saved banks,
 * read from AppConfig as a '#'-separated string, or shows a prompt when none are saved.
 * refreshHeader then either starts loading at once, when a bank was passed in, or rebuilds the
 * bank filter menu. Each refresh resets pageIndex to 0 and calls loadData, which enqueues an
 * ApiRequest whose callback is handed this activity; showItems replaces or appends rows by
 * pageIndex, and showResult chooses between the list, the no-data view and the network-error view.
 * An EventBus Integer event equal to 190 lifts the passed-in bank restriction and rebuilds the
 * header.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralbemex.adapter.HolderListAdapter;
import com.ralbemex.data.FavorableInfoData;
import com.ralbemex.data.FilterItemData;
import com.ralbemex.data.RalbemexMap;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.ui.FilterListSelectorView;
import com.ralbemex.ui.FocusBankLogoView;
import com.ralbemex.ui.XListView;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class FavorableInfoListActivity extends BaseActivity implements View.OnClickListener,
        XListView.XListListener {

    private View noDataView;
    private View netErrorView;
    private TextView noDataHint;
    XListView listView;
    int totalItemCount;
    int visibleEnd;
    View footerView;
    HolderListAdapter adapter;
    boolean loading = false;
    int totalPages = 0;
    int pageIndex = 0;
    private FilterListSelectorView bankSelector;
    private FocusBankLogoView bankLogoView;
    /**
     * Rebuilt by setupFilter on each call: the "all banks" entry, the combined "my banks" entry,
     * then one entry per saved bank id.
     */
    private List<FilterItemData> filterItems = new ArrayList<FilterItemData>();
    /**
     * 从上一页传过来的，希望过滤的银行
     */
    String bankId = "";
    /**
     * 是否是从上一页传过来的，希望只看到某个银行的特惠
     */
    private boolean hasBankId = false;
    private TextView headerRight;
    private View headerLine;
    private View hasFocusView;
    private View noFocusView;
    private View focusBankHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorable_info_list);
        getWindow().setBackgroundDrawable(null);

        // Registering lets onEventMainThread receive posted Integer codes; onDestroy unregisters
        // so the bus no longer holds this activity.
        EventBus.getDefault().register(this);

        bankId = getIntent().getStringExtra("bankId");
        // A missing extra yields null, which TextUtils.isEmpty treats as empty, so hasBankId is
        // false and the full filter menu is built instead.
        hasBankId = !TextUtils.isEmpty(bankId);
        initViews();

        // Must run after initViews, because it uses the header views, the list and the selector
        // created there.
        refreshHeader();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        // Inflated without a parent and later added as the list's header view, so the saved-bank
        // area scrolls together with the rows.
        focusBankHeader = LayoutInflater.from(this).inflate(R.layout.focus_bank_header, null);
        noFocusView = focusBankHeader.findViewById(R.id.no_focus);
        hasFocusView = focusBankHeader.findViewById(R.id.has_focus);

        headerRight = (TextView) findViewById(R.id.header_right);
        headerLine = findViewById(R.id.header_line);
        noFocusView.setOnClickListener(this);
        hasFocusView.setOnClickListener(this);
        headerRight.setOnClickListener(this);
        findViewById(R.id.header_back).setOnClickListener(this);
        noDataView = findViewById(R.id.nodata);
        noDataHint = (TextView) noDataView.findViewById(R.id.nodata_hint);
        noDataHint.setText("没有查询到特惠信息");
        netErrorView = findViewById(R.id.neterror);
        bankSelector = (FilterListSelectorView) findViewById(R.id.select_bank_btn);
        bankLogoView = (FocusBankLogoView) focusBankHeader.findViewById(R.id.focus_banks);
        bankSelector.setAboveView(headerLine);
        bankSelector.setOnFilterListener(new FilterSelectListener(this));

        // With a bank passed in, the selector becomes a fixed label showing that bank's full name:
        // it is not clickable and has its drop-down drawables cleared.
        if (hasBankId) {
            bankSelector.setText(RalbemexMap.getFullBankNameById(bankId));
            bankSelector.setClickable(false);
            bankSelector.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        }
        listView = (XListView) findViewById(R.id.favorable_info_list);
        listView.setAdapter(null);
        listView.setXListViewListener(this);
        noDataView.setOnClickListener(this);
        netErrorView.setOnClickListener(this);

        adapter = new FavorableInfoAdapter(this, this, WebActivity.class, R.layout.favorable_infolist_item);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new InfiniteScrollListener(this));
        // The load-more footer starts hidden, and showResult hides it again after every result.
        footerView = LayoutInflater.from(this).inflate(R.layout.loadmore_list_footer, null);
        listView.addFooterView(footerView);
        footerView.setVisibility(View.GONE);
        listView.addHeaderView(focusBankHeader);
    }

    final void loadData() {
        HashMap<String, String> headers = CommonParams.buildCommonParams(this);
        // pn is one more than the zero-based pageIndex, so the first request after a refresh sends
        // "1"; ibankids carries bankId exactly as it came from the intent.
        headers.put("pn", (pageIndex + 1) + "");
        headers.put("ps", "10");
        headers.put("ibankids", bankId);
        AppConfig config = AppConfig.getInstance(this);
        String url = config.getSpecialPreferentialUrl();

        ApiRequest.Builder builder = new ApiRequest.Builder();
        builder.setUrl(url)
                .setHeaders(headers)
                .enqueue(new FavorableInfoCallback(this));
    }

    /**
     * A null list leaves the adapter's data untouched. Page 0 goes through setItems and later
     * pages through addItems.
     */
    void showItems(List<FavorableInfoData> list) {
        if (list != null) {
            if (pageIndex == 0) {
                adapter.setItems(list);
            } else {
                adapter.addItems(list);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A new intent is built on every click, but only the branch that opens MyCreditActivity
        // uses it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.header_right:
            case R.id.no_focus:
            case R.id.has_focus:
                // Closes any open bank drop-down before leaving for MyCreditActivity.
                bankSelector.hideFilterList();
                intent.setClass(FavorableInfoListActivity.this, MyCreditActivity.class);
                startActivity(intent);
                break;
            case R.id.nodata:
            case R.id.neterror:
                // Tapping either placeholder retries by starting the list's refresh, the same call
                // refreshHeader uses.
                listView.startRefresh();
                break;
        }
    }

    /**
     * Delivered on the main thread by EventBus. Only code 190 has an effect: it clears hasBankId
     * so that refreshHeader rebuilds the filter menu instead of loading directly.
     */
    public void onEventMainThread(Integer eventCode) {
        if (190 == eventCode.intValue()) {
            hasBankId = false;
            refreshHeader();
        }
    }

    private void refreshHeader() {
        AppConfig config = AppConfig.getInstance(this);
        String userBank = config.getUserBank();
        if (TextUtils.isEmpty(userBank)) {
            noFocusView.setVisibility(View.VISIBLE);
            hasFocusView.setVisibility(View.GONE);

        } else {
            noFocusView.setVisibility(View.GONE);
            hasFocusView.setVisibility(View.VISIBLE);
            // A saved value such as "3#7" gives the logo view the ids "3" and "7".
            List<String> bankIds = Arrays.asList(userBank.split("#"));
            bankLogoView.setBankIds(bankIds);
        }
        // With a bank passed in, loading starts immediately; otherwise this method only rebuilds
        // the filter menu and starts no load itself.
        if (hasBankId) {
            listView.startRefresh();
        } else {
            setupFilter(userBank);
        }
    }

    private void setupFilter(String userBank) {
        filterItems.clear();

        // With no saved banks, the selector turns into a fixed, non-clickable "all banks" label,
        // and the list handed to it below is empty.
        if (TextUtils.isEmpty(userBank)) {
            bankSelector.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            bankSelector.setText("全部银行");
            bankSelector.setTextColor(getResources().getColor(R.color.opencard_header_title_text_color));
            bankSelector.setClickable(false);
            bankSelector.setDefaultKey("");
        } else {
            bankSelector.setClickable(true);
            FilterItemData allItem = new FilterItemData();
            allItem.setKey("");
            allItem.setTitle("全部银行");

            FilterItemData myBankItem = new FilterItemData();
            // For "3#7" the combined entry's key is "3,7", and the loop below adds entries keyed
            // "3" and "7", each titled with the full bank name looked up by its id.
            myBankItem.setKey(userBank.replaceAll("#", ","));
            myBankItem.setTitle("我的银行");

            filterItems.add(allItem);
            filterItems.add(myBankItem);

            String[] banks = userBank.split("#");
            // A string made only of separators, such as "#", splits into zero elements. The method
            // then returns early: filterItems keeps its two fixed entries, but the selector
            // receives neither a default value nor the new list.
            if (banks.length < 1) {
                return;
            }
            for (String bid : banks) {
                FilterItemData itemData = new FilterItemData();
                itemData.setKey(bid);
                String bankname = RalbemexMap.getFullBankNameById(bid);
                itemData.setTitle(bankname);
                filterItems.add(itemData);
            }

            bankSelector.setDefaultValue("我的银行");
        }
        bankSelector.setFilterDataList(filterItems);
    }

    @Override
    public void onRefresh() {
        // Going back to the first page makes showItems replace the rows instead of appending to
        // them.
        pageIndex = 0;
        listView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
        loadData();
    }

    /**
     * The list is shown when asked for or on a later page, and the adapter holds rows. Otherwise the current
     * network state picks the placeholder: "no data" when online, the error view when offline.
     */
    void showResult(boolean showlistview) {
        // Ends the pull-to-refresh state and hides the footer whatever the outcome. Example: with
        // pageIndex 2 and rows present, the list stays visible even when showlistview is false.
        listView.stopRefresh();
        footerView.setVisibility(View.GONE);
        if ((showlistview || pageIndex > 0) && adapter != null && adapter.getCount() > 0) {
            listView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            netErrorView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            if (Utility.isNetworkAvailable(this)) {
                netErrorView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            } else {
                netErrorView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
            }
        }
    }
}
