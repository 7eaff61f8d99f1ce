/*
 * Shows one page of a step-by-step card-application form. onCreate reads the page's
 * IntelligentFilterData and a modify flag from the fragment arguments, onCreateView hands that
 * data to an IntelligentFilterView and passes this fragment to listener objects for its submit and
 * star-click events, and onResume reports the page id to a PageListener. Outside modify mode,
 * creation also records the highest page id reached in AppConfig and sends an analytics event for
 * five pages. setPageListener must be called before onResume for the page change to be reported.
 */
package com.ralbemex.credit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.avos.avoscloud.AVAnalytics;
import com.ralbemex.data.IntelligentFilterData;
import com.ralbemex.ui.IntelligentFilterView;
import com.huishuakapa6.credit.R;
import com.ralbemex.util.AppConfig;

/**
 * 智能筛卡Fragment
 */
public class FragmentIntelligentFilter extends Fragment {

    private FragmentIntelligentFilter.PageListener pageListener;
    private IntelligentFilterView filterView;
    IntelligentFilterData filterData;
    private boolean modify = false;
    FilterCallback callback;
    IntelligentFilterView.OnStarClickListener viewCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required: a fragment created without a Bundle fails here with a
        // NullPointerException, while a missing filterData entry falls back to an empty
        // IntelligentFilterData.
        filterData = (IntelligentFilterData) getArguments().getSerializable("filterData");
        modify = getArguments().getBoolean("modify");
        if (filterData == null) {
            filterData = new IntelligentFilterData();
        }
        int lastPage = AppConfig.getInstance(getActivity()).getLastOpenCardPage();
        // The stored last page only grows: with 1060 stored, opening page 1080 saves 1080 and
        // reopening 1050 leaves it unchanged; edits in modify mode never move it.
        if (filterData.getPageId() > lastPage && !modify) {
            AppConfig.getInstance(getActivity()).setLastOpenCardPage(filterData.getPageId());
        }
        if (!modify) {
            trackPageEvent();
        }
    }

    /**
     * 页面统计事件
     */
    private void trackPageEvent() {
        // Only the five listed page ids log an event, each under the same event name with the
        // page's label; any other id logs nothing.
        switch (filterData.getPageId()) {
            case 1050://行业性质
                AVAnalytics.onEvent(getActivity(), "填写办卡资料", "行业性质");
                break;
            case 1060://职务
                AVAnalytics.onEvent(getActivity(), "填写办卡资料", "职务");
                break;
            case 1070://任职时间
                AVAnalytics.onEvent(getActivity(), "填写办卡资料", "任职时间");
                break;
            case 1080://现住宅
                AVAnalytics.onEvent(getActivity(), "填写办卡资料", "现住宅");
                break;
            case 1090://邮寄地址
                AVAnalytics.onEvent(getActivity(), "填写办卡资料", "邮寄地址");
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the listener hears this page id again each
        // time the page returns to the front.
        if (pageListener != null && filterData != null) {
            pageListener.onPageChanged(filterData.getPageId());
        }
    }

    public void setCallback(FilterCallback callback) {
        this.callback = callback;
    }

    public void setPageListener(FragmentIntelligentFilter.PageListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intelligent_filter,container,false);
        filterView = (IntelligentFilterView) view.findViewById(R.id.filter_view);
        filterView.setFilterData(filterData);
        // Both listener objects are handed this fragment rather than the view, so they act with
        // the fragment's own state when the user submits or taps.
        filterView.setOnSubmitListener(new FilterSubmitListener(this));
        filterView.setOnStarClickListener(new FilterItemListener(this));
        return view;
    }

    public void setViewCallback(IntelligentFilterView.OnStarClickListener viewCallback) {
        this.viewCallback = viewCallback;
    }

    /**
     * Delivers the chosen value as a string together with the id of the page it belongs to.
     */
    public interface FilterCallback{
        void onFilterSelected(int pageId, String selected);
    }

    public interface PageListener{
        void onPageChanged(int pageId);
    }
}
