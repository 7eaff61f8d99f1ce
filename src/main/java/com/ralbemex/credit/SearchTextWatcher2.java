package com.ralbemex.credit;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button of the search box only while the box holds text.
 */
class SearchTextWatcher2 implements TextWatcher {

    final SearchActivity activity;

    SearchTextWatcher2(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.inputClearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
