/*
 * Applies SearchResultCallback messages to SearchResultActivity. On success it replaces results
 * with the posted list and, when the list is non-empty, records the page number and page count
 * from arg1 and arg2 before calling showResults. An empty or null list, or a failure, shows the
 * no-data view and tip.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralbemex.data.POIResultData;

import java.util.ArrayList;

class SearchResultHandler extends Handler {

    final SearchResultActivity activity;

    SearchResultHandler(SearchResultActivity activity){
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            // 请求成功
            case 1048581:
                // clear empties the previous list object itself, so anything still holding that
                // object sees it empty. results then points at the new list.
                activity.results.clear();
                activity.results = (ArrayList<POIResultData>) message.obj;
                // Page fields change only for a non-empty page, so after an empty page currentPage
                // and pageCount keep their earlier values.
                if (activity.results != null && activity.results.size() > 0) {
                    activity.currentPage = message.arg1;
                    activity.pageCount = message.arg2;
                    activity.showResults();
                } else {
                    activity.noDataView.setVisibility(View.VISIBLE);
                    activity.noDataTip.setVisibility(View.VISIBLE);
                }
                break;
            // 请求失败
            case 1048576:
                activity.noDataView.setVisibility(View.VISIBLE);
                activity.noDataTip.setVisibility(View.VISIBLE);
                break;
        }
    }
}
