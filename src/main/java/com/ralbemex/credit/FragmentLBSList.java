/*
 * Lists nearby offers from a cloud map table, ten per page, with pull-to-refresh and
 * scroll-triggered paging. onRefresh resets paging and calls startSearch, which builds a query
 * from the shared search key and a location and sends it asynchronously; onCloudSearched converts
 * the returned items to POIResultData, appends them to the adapter and advances currentPage. The
 * loading flag keeps the scroll listener from sending another page request while one is pending;
 * stopLoading or the search callback clears it. When a search yields nothing and nothing is
 * loaded, an empty view or a network-error view replaces the list.
 */
package com.ralbemex.credit;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.amap.api.services.cloud.CloudItem;
import com.amap.api.services.cloud.CloudItemDetail;
import com.amap.api.services.cloud.CloudResult;
import com.amap.api.services.cloud.CloudSearch;
import com.amap.api.services.core.LatLonPoint;
import com.ralbemex.adapter.PoiResultAdapter;
import com.ralbemex.data.RalbemexMap;
import com.ralbemex.data.POIResultData;
import com.ralbemex.data.POISearchkeyData;
import com.ralbemex.ui.XListView;
import com.huishuakapa6.credit.R;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class FragmentLBSList extends Fragment implements View.OnClickListener, CloudSearch.OnCloudSearchListener, XListView.XListListener {
    private CloudSearch cloudSearch;
    private CloudSearch.Query query;
    private ArrayList<POIResultData> results;
    private XListView listView;
    int resultCounter;
    PoiResultAdapter adapter;
    View footerView;
    /**
     * totalPages comes from the latest result; currentPage is both the next zero-based page to
     * request and the number of pages already loaded.
     */
    int totalPages = 0;
    int currentPage = 0;
    private CloudSearch.Sortingrules sortRules = new CloudSearch.Sortingrules(CloudSearch.Sortingrules.DISTANCE);
    /**
     * Starts true so the scroll listener cannot request a page before the first search has
     * answered.
     */
    boolean loading = true;
    /**
     * Index just past the last visible row, compared with the number of rows loaded so far.
     */
    int pageCounter;
    private SharedPreferences prefs;
    private SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private View emptyView;
    private View upFavorableView;
    private View errorView;

    /**
     * Preference key holding the time of the last search that returned items, shown as the list's
     * refresh time.
     */
    final String refreshKey = "lbslist_detail_update";

    public FragmentLBSList() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        results = new ArrayList<POIResultData>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lbslist, container,
                false);

        cloudSearch = new CloudSearch(getActivity());
        cloudSearch.setOnCloudSearchListener(this);//访问云图回调
        prefs = this.getActivity().getPreferences(Activity.MODE_PRIVATE);

        initViews(view, inflater, container);
        adapter = new PoiResultAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setRefreshTime(prefs.getString(refreshKey, ""));
        listView.startRefresh();

        return view;
    }

    private void initViews(View view, LayoutInflater inflater, ViewGroup container) {
        listView = (XListView) view.findViewById(R.id.lbslist_list);
        listView.setXListViewListener(this);
        emptyView = view.findViewById(R.id.lbslist_nodata);
        upFavorableView = emptyView.findViewById(R.id.upfavorable_nodata);
        emptyView.setOnClickListener(this);
        upFavorableView.setOnClickListener(this);
        errorView = view.findViewById(R.id.lbslist_neterror);
        errorView.setOnClickListener(this);
        listView.setOnScrollListener(new LbsListScrollListener());
        // Inflated without a parent and added once; it stays hidden except while a further page is
        // being fetched.
        footerView = inflater.inflate(R.layout.loadmore_list_footer, null);
        listView.addFooterView(footerView);
        footerView.setVisibility(View.GONE);
        listView.setRefreshTime(prefs.getString(refreshKey, ""));
    }

    class LbsListScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // 滚动到已加载数据末尾时加载下一页
            if (!loading && totalPages > 0 && currentPage < totalPages) {
                pageCounter = firstVisibleItem + visibleItemCount;
                // Paging fires when the visible end reaches the rows loaded at ten per page: with
                // currentPage 2, first visible 12 and 8 visible gives 20 >= 20, so page 2 is
                // requested.
                if (pageCounter >= currentPage * 10) {
                    loading = true;
                    footerView.setVisibility(View.VISIBLE);
                    startSearch();
                }
            }
        }
    }

    /**
     * Restarts the list's refresh from outside the fragment; it does nothing until onCreateView
     * has created the adapter.
     */
    public void finishLoad() {
        if (adapter != null) {
            listView.stopRefresh();
            listView.startRefresh();
        }
    }

    /**
     * 发送云图查询请求
     */
    final void startSearch() {
        if (cloudSearch != null) {
            // A static key shared from the activity; when null the query carries no keyword and no
            // filters.
            POISearchkeyData key = CreditSaleActivity.poiSearchKey;
            LatLonPoint point = null;
            // Default radius 50000, lowered only in the GPS branch: a key radius of 3000 gives
            // 3000, one of 80000 stays 50000.
            int radius = 50000;
            // The GPS fix is used only when the config says the GPS city matches and a location
            // exists; otherwise the stored city position, text of the form "lat,lon", is the
            // centre.
            if (AppConfig.getInstance(getActivity()).isGpsCityMatched()
                    && FragmentMain.mapLocation != null) {
                point = new LatLonPoint(FragmentMain.mapLocation.getLatitude(),
                        FragmentMain.mapLocation.getLongitude());
                if (key != null)
                    radius = Math.min(50000, key.getSearchR());
            } else {
                String cityPos = AppConfig.getInstance(getActivity()).getCityPosition();
                if (!TextUtils.isEmpty(cityPos)) {
                    String[] splits = cityPos.split(",");
                    // A malformed or one-part position string is caught here and leaves point
                    // null.
                    try {
                        double lat = Double.valueOf(splits[0]);
                        double lon = Double.valueOf(splits[1]);
                        point = new LatLonPoint(lat, lon);
                    } catch (Exception e) {
                    }
                }
            }
            // Without a centre no request is sent, and stopLoading clears the refresh, footer and
            // loading flag so a later refresh can retry.
            if (point == null) {//无法定位获取主城区出错
                stopLoading();
                return;
            }
            CloudSearch.SearchBound bound = new CloudSearch.SearchBound(point, radius);
            try {
                if (key != null) {
                    String banks = "";
                    if (!TextUtils.isEmpty(key.getBankKey())) {
                        banks = key.getBankKey();
                        // This marker value stands for the user's saved banks: "#"-separated ids
                        // are mapped to short names joined by "|", so two saved ids give
                        // "nameA|nameB"; with none saved the keyword is empty.
                        if ("FOCUSBANK_KEY".equals(banks)) {
                            StringBuilder sb = new StringBuilder();
                            String focusbanks = AppConfig.getInstance(getActivity()).getUserBank();
                            if (TextUtils.isEmpty(focusbanks)) {
                                banks = "";
                            } else {
                                String[] bankArr = focusbanks.split("#");
                                for (int i = 0; i < bankArr.length; i++) {
                                    if (sb.length() > 0) {
                                        sb.append("|");
                                    }
                                    sb.append(RalbemexMap.getBankInfoById(bankArr[i]).getShortName());
                                }
                                banks = sb.toString();
                            }
                        }
                    }
                    // The bank text is the query keyword, and the filters below narrow it further.
                    query = new CloudSearch.Query("5566d2aee4b0c7832b4245c7", banks, bound);
                    // The second-level channel filter is added only under a first-level one, just
                    // as district needs a city and zone needs a district.
                    if (!TextUtils.isEmpty(key.getChannelKeyLv1())) {
                        query.addFilterString("ipcategoryid", key.getChannelKeyLv1());
                        if (!TextUtils.isEmpty(key.getChannelKeyLv2())) {
                            query.addFilterString("icategoryid", key.getChannelKeyLv2());
                        }
                    }
                    if (!TextUtils.isEmpty(key.getCityKey())) {
                        query.addFilterString("icityid", key.getCityKey());
                        if (!TextUtils.isEmpty(key.getPositionKeyLv1())) {
                            query.addFilterString("idistrictid", key.getPositionKeyLv1());
                            if (!TextUtils.isEmpty(key.getPositionKeyLv2())) {
                                query.addFilterString("izoneid", key.getPositionKeyLv2());
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(key.getTypeKey())) {
                        query.addFilterString("cptype", key.getTypeKey());
                    }
                } else {
                    query = new CloudSearch.Query("5566d2aee4b0c7832b4245c7", "", bound);
                }
                // Page size 10 must match the factor of 10 the scroll listener multiplies
                // currentPage by, or paging would trigger at the wrong row.
                query.setPageSize(10);// 设置每页加载10条数据
                query.setPageNum(currentPage);// 设置查询页码
                // Distance sorting is applied only with a GPS fix; results around the city centre
                // keep the default order.
                if (AppConfig.getInstance(getActivity()).isGpsCityMatched())
                    query.setSortingrules(sortRules);// 设置排序方式
            } catch (Exception e) {
                e.printStackTrace();
                stopLoading();
                return;
            }
            cloudSearch.searchCloudAsyn(query);// 异步查询
            // The flag stays true until onCloudSearched clears it, so scrolling cannot send an
            // overlapping request.
            loading = true;
        }
    }

    /** Ends a search that sends no request: the refresh and the footer stop, and scrolling may retry. */
    private void stopLoading() {
        listView.stopRefresh();
        footerView.setVisibility(View.GONE);
        loading = false;
    }

    @Override
    public void onCloudItemDetailSearched(CloudItemDetail item, int rCode) {
    }

    @Override
    public void onCloudSearched(CloudResult result, int rCode) {
        // Answers that arrive after the fragment has left its activity are ignored entirely.
        if (isAdded()) {
            listView.stopRefresh();
            // On the first page the adapter is pointed at the results list before any new items
            // are added.
            if (currentPage == 0) {
                adapter.setItems(results);
                adapter.notifyDataSetChanged();
            }
            loading = false;
            // Only rCode 1000 is processed; every other code goes straight to the empty-state
            // check.
            if (rCode == 1000) {
                // 搜索POI的结果
                if (result != null && result.getQuery() != null) {
                    listView.stopRefresh();
                    // A response for an older query, for example one sent before a refresh
                    // replaced query, is dropped here.
                    if (result.getQuery().equals(query)) {// 是否是同一条
                        ArrayList<CloudItem> cloudItems = result.getClouds();
                        // results holds only the page just received; it is cleared, filled, then
                        // appended to the adapter, which keeps the earlier pages.
                        results.clear();
                        if (cloudItems != null && cloudItems.size() > 0) {
                            prefs.edit().putString(refreshKey
                                    , dateFormat.format(new Date())).commit();
                            listView.setRefreshTime(prefs.getString(refreshKey, ""));
                            // currentPage advances only on a non-empty page: after the first of
                            // three pages it becomes 1 and totalPages becomes 3.
                            ++currentPage;
                            totalPages = result.getPageCount();
                            // The footer is hidden once the last page is in; on earlier pages it
                            // stays as the scroll listener left it.
                            if (currentPage == totalPages) {
                                footerView.setVisibility(View.GONE);
                            }
                            for (CloudItem item : cloudItems) {
                                POIResultData poiData = new POIResultData();
                                poiData.setId(item.getID());
                                poiData.setLongitude(item.getLatLonPoint().getLongitude());
                                poiData.setLatitude(item.getLatLonPoint().getLatitude());
                                poiData.setName(item.getTitle());
                                poiData.setAddress(item.getSnippet());
                                poiData.setDistance("" + item.getDistance());
                                Map<String, String> map = item.getCustomfield();
                                // Custom fields are copied by key name and unknown keys are
                                // ignored; each value is made text with "" +, so a null value
                                // becomes the string "null".
                                for (Map.Entry<String, String> entry : map
                                        .entrySet()) {
                                    Object key = entry.getKey();
                                    Object value = entry.getValue();
                                    if ("ctel".equals(key)) {
                                        poiData.setTelphone("" + value);
                                    } else if ("ctitle".equals(key)) {
                                        poiData.setTitle("" + value);
                                    } else if ("ccontent".equals(key)) {
                                        poiData.setContent("" + value);
                                    } else if ("icategoryid".equals(key)) {
                                        poiData.setCategoryId("" + value);
                                    } else if ("ipcategoryid".equals(key)) {
                                        poiData.setPCategoryId("" + value);
                                    } else if ("cbusiness_logo".equals(key)) {
                                        poiData.setLogo("" + value);
                                    } else if ("cbank".equals(key)) {
                                        poiData.setBankList("" + value);
                                    } else if ("store_id".equals(key)) {
                                        poiData.setStoreId("" + value);
                                    } else if ("ipointtype".equals(key)) {
                                        poiData.setPointType("" + value);
                                    } else if ("icount".equals(key)) {
                                        poiData.setShopCount("" + value);
                                    } else if ("cptype".equals(key)) {
                                        poiData.setSaleType("" + value);
                                    } else if ("cbusinessname".equals(key)) {
                                        poiData.setBusinessName("" + value);
                                    } else if ("salelevel".equals(key)) {
                                        poiData.setSaleLevel("" + value);
                                    }
                                }
                                results.add(poiData);
                            }
                            adapter.appendItems(results);
                            adapter.notifyDataSetChanged();
                        } else {
                            showEmptyState();
                        }
                    }
                } else {
                    showEmptyState();
                }
            } else {
                showEmptyState();
            }
        }
    }

    /**
     * Acts only when nothing is loaded, so an empty later page leaves the rows already shown; the
     * network check decides between the empty view and the error view.
     */
    private void showEmptyState() {
        if (results.isEmpty()) {
            listView.setVisibility(View.GONE);
            if (Utility.isNetworkAvailable(getActivity())) {
                errorView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                errorView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // Paging is reset even when offline; the offline branch shows the error view and sends
        // nothing.
        currentPage = 0;
        if (Utility.isNetworkAvailable(getActivity())) {
            emptyView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.GONE);
            totalPages = 0;
            currentPage = 0;
            results.clear();
            startSearch();
        } else {
            errorView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the empty or error view restarts the list's refresh, while the view nested
        // inside the empty view opens UpFavorableActivity instead.
        switch (v.getId()) {
            case R.id.lbslist_neterror:
            case R.id.lbslist_nodata:
                listView.stopRefresh();
                listView.startRefresh();
                break;
            case R.id.upfavorable_nodata:
                Intent intent = new Intent();
                intent.setClass(getActivity(), UpFavorableActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
