/*
 * Click on a history row: puts that row's text in the search box, moves the cursor to the end and
 * starts the result search.
 */
package com.ralbemex.credit;

import android.view.View;

class SearchHistoryItemClickListener implements View.OnClickListener {

    final SearchActivity.HistoryAdapter adapter;
    final int position;

    SearchHistoryItemClickListener(SearchActivity.HistoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.searchInput.setText(adapter.historyItems.get(position));
        // Selection at the text length puts the cursor after the last character; for "coffee" that
        // is offset 6.
        adapter.activity.searchInput.setSelection(adapter.historyItems
                .get(position).length());
        adapter.activity.startSearchResult();
    }
}
