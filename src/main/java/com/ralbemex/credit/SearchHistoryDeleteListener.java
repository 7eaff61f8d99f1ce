/*
 * Delete button for one history row: removes the entry from the activity's stored history and from
 * the adapter list, refreshes the list, and hides the history panel once no entries remain.
 */
package com.ralbemex.credit;

import android.view.View;

class SearchHistoryDeleteListener implements View.OnClickListener{

    final SearchActivity.HistoryAdapter adapter;
    final int position;

    SearchHistoryDeleteListener(SearchActivity.HistoryAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View view) {
        // The item is read before the list removal below, because remove(position) shifts later
        // entries down and the index would then name a different entry.
        adapter.activity.removeSearchHistory(adapter.historyItems.get(position));
        adapter.historyItems.remove(position);
        adapter.notifyDataSetChanged();
        if (adapter.historyItems.size() < 1) {
            adapter.activity.historyLayout.setVisibility(View.GONE);
        }
    }
}
