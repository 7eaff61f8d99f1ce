/*
 * Shows a paged list of points-mall gifts that can be filtered by bank and by that bank's
 * categories. On create it reads an optional bankId extra, builds the views and requests the bank
 * list. populateBanks fills bankList and categoriesByBank, and initPopups builds two single-choice
 * filters from them before asking the list to refresh. Both filters appear in one shared
 * PopupWindow under the header line. Each page request sends the selected bank id, the category
 * id, a 1-based page number and a page size of 10. handleResult either replaces or appends adapter
 * data, or falls back to the no-data or network-error view when the page is empty.
 */
package com.ralbemex.credit;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVAnalytics;
import com.ralbemex.adapter.FontaAdapter;
import com.ralbemex.data.FilterItemData;
import com.ralbemex.data.FontaData;
import com.ralbemex.data.MainQuickData;
import com.ralbemex.filter.FilterViewSingleOpenCard;
import com.ralbemex.net.FontaListParser;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.ui.XListView;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

// 积分商城
public class FontaListActivity extends BaseActivity implements
        View.OnClickListener, XListView.XListListener {
    XListView listView;
    FontaAdapter adapter;
    View loadMoreFooter;
    ProgressDialog progressDialog;
    boolean listShown = false;
    private View header, headerLine, content, classificationButton;
    private TextView selectBankButton;

    private View noDataView, netErrorView;
    private TextView noDataHint;
    /**
     * Set by onRefresh so that handleResult replaces the adapter data instead of appending to it.
     * It is cleared after a non-empty result and in showEmptyState.
     */
    private boolean isRefreshing = false;

    int totalItemCount, visibleEnd;
    int totalPages = 0;
    /**
     * Holds the last page number requested, where 0 means none. requestPage increments it before
     * sending, so the first request after onRefresh asks for page 1.
     */
    int currentPage = 0;
    private List<FontaData> fontaList;
    private FontaListParser requestTask;
    private int screenWidth, screenHeight;
    private ArrayList<View> tabViews = new ArrayList<View>();

    /**
     * An empty string means no bank is chosen. This value is sent unchanged as the ibankid request
     * parameter.
     */
    String selectedBankId = "";
    String selectedCategoryId = "";
    /**
     * After populateBanks, index 0 holds a placeholder titled "选择银行" with an empty target,
     * followed by the banks in the map's iteration order.
     */
    List<MainQuickData> bankList = new ArrayList<MainQuickData>();
    List<MainQuickData> categoryList = new ArrayList<MainQuickData>();
    // 银行id ： 一个银行对应的商城分类数组
    HashMap<String, List<MainQuickData>> categoriesByBank = new HashMap<String, List<MainQuickData>>();
    /**
     * A value of -1 means nothing is matched. setupBankFilter and setupCategoryFilter set these
     * when an entry's target equals the selected id.
     */
    int selectedBankIndex = -1, selectedCategoryIndex = -1;
    private FilterViewSingleOpenCard bankFilter;
    private RelativeLayout bankFilterContainer;
    private FilterViewSingleOpenCard categoryFilter;
    private RelativeLayout categoryFilterContainer;
    /**
     * An extra blank footer that handleResult adds, at most once, when there is only one page of
     * results.
     */
    View footerPlaceholder;

    /**
     * Created lazily by togglePopup and shared by the bank and category filter containers,
     * swapping its content view between them.
     */
    PopupWindow popupWindow;

    /**
     * Passed to each FontaListParser request.
     */
    Handler handler = new FontaListHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fonta_list);
        AVAnalytics.onEvent(this, "积分商城", "积分列表");
        fontaList = new ArrayList<FontaData>();
        selectedBankId = getIntent().getStringExtra("bankId");
        // When the extra is missing, the id becomes "" so that later equals and isEmpty checks
        // need no null handling.
        if (selectedBankId == null) {
            selectedBankId = "";
        }

        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();

        initViews();

        // The list itself is not requested here; page loading starts only once the filters exist
        // and the list refreshes.
        fetchBankList();

    }

    public void initViews() {
        header = findViewById(R.id.header);
        headerLine = findViewById(R.id.header_line);
        classificationButton = findViewById(R.id.classification_btn);
        selectBankButton = (TextView) findViewById(R.id.select_bank_btn);
        findViewById(R.id.header_back).setOnClickListener(this);
        classificationButton.setOnClickListener(this);
        selectBankButton.setOnClickListener(this);
        findViewById(R.id.add_account).setOnClickListener(this);

        listView = (XListView) findViewById(R.id.fonta_list);
        content = findViewById(R.id.content);
        noDataView = findViewById(R.id.opencardlist_nodata);
        noDataHint = (TextView) noDataView.findViewById(R.id.nodata_hint);
        noDataHint.setText("对不起，该类别暂无积分礼品,敬请期待！");
        netErrorView = findViewById(R.id.opencardlist_neterror);
        // This view is part of the shared layout but is not used on this screen.
        findViewById(R.id.upfavorable_nodata).setVisibility(View.GONE);

        adapter = new FontaAdapter(this);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);

        // Tapping either the no-data view or the network-error view reruns fetchBankList (see
        // onClick).
        noDataView.setOnClickListener(this);
        netErrorView.setOnClickListener(this);
        footerPlaceholder = new View(this);
        // The dimension resource is passed through Utility.dipToPx to get the placeholder footer's
        // height.
        int placeholderHeight = Utility.dipToPx(this, getResources()
                .getDimension(R.dimen.email_import_linear_height));
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, placeholderHeight);
        footerPlaceholder.setLayoutParams(params);
        listView.setOnScrollListener(new FontaListScrollListener(this));
        loadMoreFooter = LayoutInflater.from(this).inflate(
                R.layout.loadmore_list_footer, null);
        // The footer is added once and kept hidden; handleResult and showEmptyState hide it again
        // after each response.
        listView.addFooterView(loadMoreFooter);
        loadMoreFooter.setVisibility(View.GONE);

    }

    /**
     * Rebuilds bankList and categoriesByBank from a map of bank to category list, clearing the old
     * contents first.
     */
    public void populateBanks(HashMap<MainQuickData, List<MainQuickData>> categoriesByBankData) {
        Iterator iterator = categoriesByBankData.entrySet().iterator();// 获得map的Iterator
        bankList.clear();
        categoryList.clear();
        categoriesByBank.clear();
        // Placeholder with an empty target, so that an empty selectedBankId matches index 0 in
        // setupBankFilter.
        MainQuickData defaultBank = new MainQuickData();
        defaultBank.setTitle("选择银行");
        defaultBank.setTarget("");
        bankList.add(defaultBank);
        Map.Entry entry;
        while (iterator.hasNext()) {
            entry = (Map.Entry) iterator.next();
            bankList.add((MainQuickData) entry.getKey());
            // Category lists are keyed by the bank's target. If two banks share a target, the
            // later one's list replaces the earlier, while bankList keeps both.
            categoriesByBank.put(((MainQuickData) entry.getKey()).getTarget(),
                    (List<MainQuickData>) entry.getValue());
        }
    }

    /**
     * Both filters must be set up before findBankTitle or updateBankButton run, because those read
     * bankFilter and bankFilterContainer.
     */
    final void initPopups() {
        bankFilter = new FilterViewSingleOpenCard(this);
        setupBankFilter();
        categoryFilter = new FilterViewSingleOpenCard(this);
        setupCategoryFilter();

        bankFilterContainer = new RelativeLayout(this);
        categoryFilterContainer = new RelativeLayout(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        bankFilterContainer.addView(bankFilter, params);
        categoryFilterContainer.addView(categoryFilter, params);
        bankFilterContainer.setBackgroundColor(getResources().getColor(
                R.color.half_transparent));
        categoryFilterContainer.setBackgroundColor(getResources().getColor(
                R.color.half_transparent));
        // Each half-transparent container covers the area below the header, so a tap outside the
        // filter list reaches the container's own listener.
        bankFilterContainer.setOnClickListener(new FontaListCloseClickListener(
                this));
        categoryFilterContainer
                .setOnClickListener(new FontaListDismissClickListener(this));

        // When a bank was matched, its target is re-read and the button label is set to that
        // bank's title.
        if (selectedBankIndex > -1) {
            selectedBankId = bankList.get(selectedBankIndex).getTarget();
            setBankText(findBankTitle(selectedBankId));
            updateBankButton();
        }
        // Asks the list to start refreshing, which begins the first page load.
        listView.startRefresh();
    }

    /**
     * @param id 银行id，返回其对应的标题，找不到时返回"选择银行"
     */
    public String findBankTitle(String id) {
        // A linear search over the bank filter's items by key. A null item key would throw.
        List<FilterItemData> datas = bankFilter.getAdapter().getItems();
        for (FilterItemData d : datas) {
            if (d.getKey().equals(id)) {
                return d.getTitle();
            }
        }
        return "选择银行";
    }

    public void updateBankButton() {
        // The text is red when a bank is chosen, otherwise the header title colour.
        if (selectedBankId == null || TextUtils.isEmpty(selectedBankId)) {
            selectBankButton.setTextColor(getResources().getColor(
                    R.color.opencard_header_title_text_color));
        } else {
            selectBankButton.setTextColor(getResources().getColor(
                    R.color.credit_red));
        }

        // The arrow points up, and the text is forced red, only while the popup is showing the
        // bank container; every other case shows the down arrow.
        if (popupWindow == null || bankFilterContainer != popupWindow.getContentView()
                || !popupWindow.isShowing()) {
            selectBankButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources()
                    .getDrawable(R.drawable.menubar_down), null);
        } else {
            selectBankButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources()
                    .getDrawable(R.drawable.menubar_up), null);
            selectBankButton.setTextColor(getResources().getColor(R.color.credit_red));
        }
    }

    public void setupCategoryFilter() {
        ArrayList<FilterItemData> data = new ArrayList<FilterItemData>();
        // With a bank chosen, categoryList is replaced by that bank's list. If the bank has no
        // entry the result is null and the method returns without setting filter data.
        if (selectedBankId != null && !TextUtils.isEmpty(selectedBankId)) {
            categoryList = categoriesByBank.get(selectedBankId);
        }
        if (categoryList == null) {
            return;
        }
        for (int i = 0; i < categoryList.size(); ++i) {
            FilterItemData item = new FilterItemData();
            item.setTitle(categoryList.get(i).getTitle());
            item.setKey(categoryList.get(i).getTarget());
            data.add(item);
            // For example, with category targets ["a", "b"] and selectedCategoryId "b",
            // selectedCategoryIndex becomes 1.
            if (categoryList.get(i).getTarget().equals(selectedCategoryId)) {
                selectedCategoryIndex = i;
            }
        }
        categoryFilter.setData(data);
        if (selectedCategoryIndex > -1) {
            categoryFilter.setSelected(selectedCategoryIndex);
        }
        categoryFilter
                .setOnSingleFilterItemClick(new FontaListBankFilterListener(this));
    }

    public void setupBankFilter() {
        ArrayList<FilterItemData> data = new ArrayList<FilterItemData>();
        if (bankList == null) {
            return;
        }
        for (int i = 0; i < bankList.size(); ++i) {
            FilterItemData item = new FilterItemData();
            item.setTitle(bankList.get(i).getTitle());
            item.setKey(bankList.get(i).getTarget());
            data.add(item);
            if (bankList.get(i).getTarget().equals(selectedBankId)) {
                selectedBankIndex = i;
            }
        }
        bankFilter.setData(data);
        // If no bank target equals selectedBankId, the id is reset to "". For example, an intent
        // bankId missing from the list is dropped rather than kept as a filter.
        if (selectedBankIndex > -1) {
            bankFilter.setSelected(selectedBankIndex);
        } else {
            selectedBankId = "";
        }
        bankFilter.setOnSingleFilterItemClick(new FontaListCategoryFilterListener(this));
    }

    public void setBankText(String text) {
        selectBankButton.setText(text);
        updateBankButton();
    }

    /**
     * There are four cases. With no window, one is created holding the target. When not showing,
     * the content is swapped if needed and the window is shown. When showing the same content, it
     * is dismissed. When showing the other container, it is dismissed, swapped and shown again.
     */
    private void togglePopup(View targetContainer) {
        if (popupWindow == null) {
            // 窗口大小，是否可获得焦点
            popupWindow = new PopupWindow(targetContainer,
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT,
                    false);
            popupWindow.setOnDismissListener(new FontaListPopupDismissListener(this));
        }
        if (!popupWindow.isShowing()) {
            if (popupWindow.getContentView() != targetContainer) {
                popupWindow.setContentView(targetContainer);
            }
            popupWindow.showAsDropDown(headerLine, 0, 0);
        } else {
            if (popupWindow.getContentView() != targetContainer) {
                popupWindow.dismiss();
                popupWindow.setContentView(targetContainer);
                popupWindow.showAsDropDown(headerLine, 0, 0);
                return;
            }
            popupWindow.dismiss();
        }
    }

    /**
     * Returns true only if a showing popup was dismissed. Nothing is done while the activity is
     * finishing.
     */
    public boolean dismissPopup() {
        boolean dismissed = false;
        if (popupWindow != null && popupWindow.isShowing() && !isFinishing()) {
            popupWindow.dismiss();
            dismissed = true;
        }
        return dismissed;
    }

    /**
     * Shows the list and hides both fallback views before each page request.
     */
    public void loadData() {
        listShown = true;
        listView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
        requestPage();
    }

    private void requestPage() {
        // Pre-incremented, so currentPage already names the page being fetched when the response
        // arrives.
        currentPage++;
        String url = AppConfig.getInstance(this).getJfCommsUrl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ibankid", selectedBankId);
        params.put("ccategory", selectedCategoryId);
        params.put("pn", currentPage + "");
        params.put("ps", "10");
        requestTask = new FontaListParser(this, handler, url, params);
        requestTask.start();
        // The content area is made visible before the response arrives; showEmptyState hides it
        // again if the page is empty.
        content.setVisibility(View.VISIBLE);
    }

    private void fetchBankList() {
        progressDialog = Utility.createLoadingDialog(this);
        String url = AppConfig.getInstance(this).getJfBanksUrl();
        // The bank list request carries only the common parameters, sent as headers.
        HashMap<String, String> headers = CommonParams.buildCommonParams(this);
        new ApiRequest.Builder()
                .setUrl(url)
                .setHeaders(headers)
                .enqueue(new FontaListXmlCallback(this));
    }

    public void handleResult(Message msg) {
        listView.stopRefresh();
        loadMoreFooter.setVisibility(View.GONE);
        // msg.obj carries the page's items and msg.arg1 the total page count.
        fontaList = (List<FontaData>) msg.obj;
        totalPages = msg.arg1;
        // Because fontaList now holds this empty page, showEmptyState's isEmpty check passes and
        // it chooses between the no-data and network-error views.
        if (fontaList.size() <= 0) {
            showEmptyState();
        } else {
            // Page 1 or a pull refresh replaces the list, while later pages are appended. For
            // example, after onRefresh, currentPage is 1 and the adapter data is replaced.
            if (currentPage == 1 || isRefreshing) {
                adapter.replaceData(fontaList);
            } else {
                adapter.appendData(fontaList);
            }
            adapter.notifyDataSetChanged();
            isRefreshing = false;
            // A footer count of 1 means only loadMoreFooter is attached, so the placeholder is
            // added once. For example, with totalPages 1 it is added on the first result.
            if (totalPages <= 1 && listView.getFooterViewsCount() == 1) {
                listView.addFooterView(footerPlaceholder);
            }
        }
    }

    /**
     * 配置页面显示无数据状态
     */
    final void showEmptyState() {
        listView.stopRefresh();
        loadMoreFooter.setVisibility(View.GONE);
        content.setVisibility(View.GONE);
        if (fontaList.isEmpty()) {
            // An empty result counts as "no data" when the network is reachable, and as a network
            // error otherwise.
            if (Utility.isNetworkAvailable(this)) {
                netErrorView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            } else {
                netErrorView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
            }
        }
        isRefreshing = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                return;
            case R.id.select_bank_btn:
                // The button state is refreshed after toggling so the arrow matches whether the
                // bank popup is now showing.
                togglePopup(bankFilterContainer);
                updateBankButton();
                return;
            case R.id.classification_btn:
                // Categories open only when a bank is chosen and its category list is non-empty;
                // otherwise a prompt to choose a bank first is shown.
                if (selectedBankId != null && !TextUtils.isEmpty(selectedBankId)
                        && categoryList.size() > 0) {
                    togglePopup(categoryFilterContainer);
                } else {
                    showToast("请先选择银行");
                }
                return;
            case R.id.add_account:
                // Utility.startActivityIfLoggedIn handles opening BankListActivity, under its own
                // login condition.
                Utility.startActivityIfLoggedIn(FontaListActivity.this, BankListActivity.class,
                        new Intent());
                return;
            case R.id.opencardlist_nodata:
            case R.id.opencardlist_neterror:
                // Retrying reloads the bank list rather than only the current page.
                fetchBankList();
                return;
        }
    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        // Resetting to 0 makes the next requestPage ask for page 1.
        currentPage = 0;
        loadData();
    }
}
