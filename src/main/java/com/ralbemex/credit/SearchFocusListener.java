/*
 * Swaps two SearchActivity panels when focus changes. While the watched view has focus the history
 * panel shows and the hot-keyword panel is hidden; losing focus reverses this.
 */
package com.ralbemex.credit;

import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener{

    final SearchActivity activity;

    SearchFocusListener(SearchActivity activity){
        this.activity = activity;
    }
    @Override
    public void onFocusChange(View view, boolean isFocused) {
            // GONE rather than INVISIBLE gives the hidden panel's space to the visible one.
            if (isFocused) {
                activity.historyLayout.setVisibility(View.VISIBLE);
                activity.hotLayout.setVisibility(View.GONE);
            } else {
                activity.historyLayout.setVisibility(View.GONE);
                activity.hotLayout.setVisibility(View.VISIBLE);
            }
        }
}
