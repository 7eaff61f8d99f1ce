package com.ralbemex.credit;

import android.text.TextWatcher;

/**
 * A watcher that acts only on the text as it stands after each change (afterTextChanged).
 */
abstract class AfterTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
