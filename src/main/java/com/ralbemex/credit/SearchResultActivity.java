/*
 * Shows nearby search results for a keyword passed in the launching intent, page by page in a
 * load-more list. handleIntent resets paging and the shared results list. loadData then sends a
 * paged request built from the keyword, the city and a center point. onCloudSearched turns the
 * returned cloud items into POIResultData rows, and showResults appends the shared results to the
 * adapter. currentPage and pageCount track paging across these calls, and on the last or
 * next-to-last page the list's loading footer is swapped for an upload footer.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.amap.api.services.cloud.CloudItem;
import com.amap.api.services.cloud.CloudItemDetail;
import com.amap.api.services.cloud.CloudResult;
import com.amap.api.services.cloud.CloudSearch;
import com.amap.api.services.core.LatLonPoint;
import com.ralbemex.adapter.PoiResultAdapter;
import com.ralbemex.data.POIResultData;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.ui.LoadMoreListView;
import com.ralbemex.util.AppConfig;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SearchResultActivity extends BaseActivity implements
        View.OnClickListener, CloudSearch.OnCloudSearchListener {
    private EditText searchInput;
    /**
     * Number of pages reported by the last search; it stays 0 until a page with items arrives.
     */
    int pageCount = 0;
    /**
     * Pages loaded so far. The next request asks for page currentPage + 1, so 0 means the first
     * page is requested next.
     */
    int currentPage = 0;
    private LoadMoreListView resultList;
    /**
     * Holds only the latest page of rows. It is cleared before each page is filled and then
     * appended to the adapter, which keeps the full list.
     */
    ArrayList<POIResultData> results;
    private PoiResultAdapter adapter;
    private CloudSearch cloudSearch;
    /**
     * Compared against each incoming result's query; results for any other query are ignored.
     */
    private CloudSearch.Query query;
    private CloudSearch.Sortingrules sortRules = new CloudSearch.Sortingrules(CloudSearch.Sortingrules.DISTANCE);
    private String keyword;
    /**
     * Shown only when a search fails or returns nothing while the adapter is empty; tapping it
     * retries.
     */
    View noDataView;
    View noDataTip;
    /**
     * Upload footer inflated on the last pages; kept so the clear button can remove it again.
     */
    private View footerView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_searchresult);
        results = new ArrayList<POIResultData>();
        cloudSearch = new CloudSearch(this);
        cloudSearch.setOnCloudSearchListener(this);
        // initViews must run before handleIntent, which does nothing while searchInput is null.
        // The adapter must also exist first, because handleIntent resets it.
        initViews();
        adapter = new PoiResultAdapter(this);
        resultList.setAdapter(adapter);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Puts the keyword in the input with the cursor at its end, then resets paging and empties the
     * list before loading page one. A null keyword clears the input and skips the cursor move, and
     * the request is still sent.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            keyword = intent.getStringExtra("SEARCH_KEY_WORD");
            if (searchInput != null) {
                searchInput.setText(keyword);
                if (keyword != null) {
                    searchInput.setSelection(keyword.length());
                }
                pageCount = 0;
                currentPage = 0;
                results.clear();
                adapter.setItems(results);
                adapter.notifyDataSetChanged();
                loadData();
            }
        }
    }

    /**
     * Picks the center point: the current location from FragmentMain when AppConfig reports that
     * the GPS city matches, else the stored city position. The request parameters are sent as
     * headers, ten rows per page, with the page number one past currentPage, and
     * SearchResultCallback receives the reply.
     */
    public void loadData() {
        String cityName = "";
            cityName = AppConfig.getInstance(this).getCityName();
            String cityCode = AppConfig.getInstance(this).getCityCode();
            if (TextUtils.isEmpty(cityName)) {
                cityName = "北京";
            }
            LatLonPoint point;
            if (AppConfig.getInstance(this).isGpsCityMatched()) {
                point = new LatLonPoint(FragmentMain.mapLocation
                        .getLatitude(), FragmentMain.mapLocation.getLongitude());
                if(point==null){
                    return;
                }
            } else {
                new CloudSearch.SearchBound(cityName);
                String position = AppConfig.getInstance(this).getCityPosition();
                // The stored position is a "latitude,longitude" string split at its first comma;
                // for example "39.9,116.4" gives latitude 39.9 and longitude 116.4. A position
                // without a comma, or with non-numeric parts, throws here.
                point = new LatLonPoint(Double.valueOf(position.substring(0,position.indexOf(","))), Double.valueOf(position.substring(position.indexOf(",")+1)));
            }

        String keysUrl = AppConfig.getInstance(this).getKeysUrl();
            HashMap<String,String> requestParams = CommonParams.buildCommonParams(this);
            requestParams.put("query",keyword);
            requestParams.put("icityid",cityCode);
            // Example: after two pages are loaded currentPage is 2, so pn is "3".
            requestParams.put("pn",""+(currentPage+1));
            requestParams.put("ps","10");
            requestParams.put("clat",point.getLatitude()+"");
            requestParams.put("clng",point.getLongitude()+"");
            new ApiRequest.Builder()
                    .setUrl(keysUrl)
                    .setHeaders(requestParams)
                    .enqueue(new SearchResultCallback(this));

    }

    Handler handler = new SearchResultHandler(this);

    /**
     * Hides the loading indicator, then appends the current contents of results to the adapter, so
     * results must hold only rows not yet shown.
     */
    public void showResults() {
        resultList.hideLoading();
        adapter.appendItems(results);
        adapter.notifyDataSetChanged();
        // Example: with pageCount 3, the footer appears once currentPage reaches 2 or 3.
        // removeFooter drops the list's own load-more footer before the upload footer is added.
        if (currentPage == pageCount - 1 || currentPage == pageCount) {
            footerView = LayoutInflater.from(this).inflate(
                    R.layout.upfavorable_list_footer, null);
            footerView.setOnClickListener(this);
            resultList.removeFooter();
            resultList.addFooterView(footerView);
        }
    }

    /**
     * Every clickable view routes to onClick. The load-more listener is wired here so that
     * scrolling to the end can request further pages.
     */
    private void initViews() {
        searchInput = (EditText) findViewById(R.id.search_result_input);
        noDataView = findViewById(R.id.search_result_nodata);
        noDataTip = noDataView.findViewById(R.id.upfavorable_nodata);
        noDataView.setOnClickListener(this);
        resultList = (LoadMoreListView) findViewById(R.id.search_result_list);
        resultList.setLoadMoreListen(new SearchResultLoadMoreListener(this));
        findViewById(R.id.search_result_close).setOnClickListener(this);
        findViewById(R.id.search_result_input).setOnClickListener(this);
        findViewById(R.id.search_result_clear).setOnClickListener(this);
        noDataTip.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // This intent is used only by the two cases that open UpFavorableActivity.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        switch (view.getId()) {
            case R.id.search_result_close:
                finish();
                break;
            case R.id.search_result_input:
                startSearchActivity(keyword);
                break;
            case R.id.search_result_clear:
                startSearchActivity("");
                // If the list's loading footer had been replaced by the upload footer, the two are
                // swapped back.
                if (resultList.footerRemovedFlag == 1
                        && footerView != null) {
                    resultList.removeFooterView(footerView);
                    resultList.addFooter();
                }
                break;
            case R.id.search_result_nodata:
                // Retrying starts again from page one.
                pageCount = 0;
                currentPage = 0;
                loadData();
                noDataView.setVisibility(View.GONE);
                break;
            case R.id.upfavorable_nodata:
                intent.setClass(this, UpFavorableActivity.class);
                startActivity(intent);
                break;
            case R.id.upload_favorable_list_footer:
                intent.setClass(this, UpFavorableActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Closes this screen after opening SearchActivity, which receives the keyword under the same
     * extra key this screen reads.
     */
    private void startSearchActivity(String key) {
        Intent intent = new Intent(this, SearchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("SEARCH_KEY_WORD", key);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCloudItemDetailSearched(CloudItemDetail detail, int code) {

    }

    @Override
    public void onCloudSearched(CloudResult result, int code) {
        // Hides the loading indicator on every outcome, success or not.
        resultList.hideLoading();
        if (code == 0) {
            // 返回结果成功
            if (result != null && result.getQuery() != null) {
                // Results belonging to any other query are dropped without changing the view.
                if (result.getQuery().equals(query)) {
                    ArrayList<CloudItem> mCloudItems = result.getClouds();// 返回的云图列表
                    // Clearing first keeps results to this page only, since the whole list is
                    // appended to the adapter below.
                    results.clear();
                    if (mCloudItems != null && mCloudItems.size() > 0) {
                        noDataView.setVisibility(View.GONE);
                        // currentPage advances only when a page brings items, so an empty page
                        // leaves paging where it was.
                        currentPage++;
                        pageCount = result.getPageCount();
                        for (CloudItem item : mCloudItems) {
                            POIResultData data = new POIResultData();
                            data.setId(item.getID());
                            data.setLongitude(item.getLatLonPoint()
                                    .getLongitude());
                            data.setLatitude(item.getLatLonPoint()
                                    .getLatitude());
                            data.setName(item.getTitle());
                            data.setAddress(item.getSnippet());
                            // The distance is stored as its decimal text.
                            data.setDistance(item.getDistance() + "");

                            // Copies known custom fields into the row as strings, and unknown keys
                            // are ignored. A null value becomes the text "null" through string
                            // concatenation.
                            Iterator iterator = item.getCustomfield().entrySet()
                                    .iterator();
                            while (iterator.hasNext()) {
                                Map.Entry entry = (Map.Entry) iterator.next();
                                Object key = entry.getKey();
                                Object val = entry.getValue();
                                if ("ctel".equals(key)) {
                                    data.setTelphone(val + "");
                                } else if ("ctitle".equals(key)) {
                                    data.setTitle(val + "");
                                } else if ("ccontent".equals(key)) {
                                    data.setContent(val + "");
                                } else if ("icategoryid".equals(key)) {
                                    data.setCategoryId(val + "");
                                } else if ("ipcategoryid".equals(key)) {
                                    data.setPCategoryId(val + "");
                                } else if ("cbusiness_logo".equals(key)) {
                                    data.setLogo(val + "");
                                } else if ("cbank".equals(key)) {
                                    data.setBankList(val + "");
                                } else if ("store_id".equals(key)) {
                                    data.setStoreId(val + "");
                                } else if ("ipointtype".equals(key)) {
                                    data.setPointType(val + "");
                                } else if ("icount".equals(key)) {
                                    data.setShopCount(val + "");
                                } else if ("cptype".equals(key)) {
                                    data.setSaleType(val + "");
                                } else if ("salelevel".equals(key)) {
                                    data.setSaleLevel(val + "");
                                }
                            }
                            results.add(data);
                        }

                        adapter.appendItems(results);
                        adapter.notifyDataSetChanged();
                        if (currentPage == pageCount - 1
                                || currentPage == pageCount) {
                            footerView = LayoutInflater.from(this).inflate(
                                    R.layout.upfavorable_list_footer, null);
                            footerView.setOnClickListener(this);
                            resultList.removeFooter();
                            resultList.addFooterView(footerView);
                        }

                    } else {
                        // The no-data view appears only if nothing was shown before, so an empty
                        // later page keeps earlier rows visible.
                        if (adapter.isEmpty()) {
                            noDataView.setVisibility(View.VISIBLE);
                            noDataTip.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                if (adapter.isEmpty()) {
                    noDataView.setVisibility(View.VISIBLE);
                    noDataTip.setVisibility(View.VISIBLE);
                }

            }

        } else {
            // A non-zero code counts as failure and follows the same empty-adapter rule.
            if (adapter.isEmpty()) {
                noDataView.setVisibility(View.VISIBLE);
                noDataTip.setVisibility(View.VISIBLE);
            }
        }
    }

}
