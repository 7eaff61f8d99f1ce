/*
 * Passes the whole text of the email field to EmailImportFragment.onEmailChanged after every edit;
 * the before and during hooks do nothing.
 */
package com.ralbemex.credit;

import android.text.Editable;
import android.text.TextWatcher;

class EmailTextWatcher implements TextWatcher {

    final EmailImportFragment fragment;

    EmailTextWatcher(EmailImportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.onEmailChanged(s.toString());
    }

}
