package com.ralbemex.credit;

import android.text.Editable;
import android.view.View;

/**
 * Shows the clear button of the search box only while the box holds text.
 */
class SearchClearTextWatcher extends AfterTextWatcher {

    final SearchActivity activity;

    SearchClearTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.inputClearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
