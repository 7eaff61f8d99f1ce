/*
 * When the term field loses focus, the edit box is swapped back for its text view, which shows the
 * typed term or 24 when the field is empty.
 */
package com.ralbemex.credit;

import android.view.View;

class PrepayTermFocusListener implements View.OnFocusChangeListener {
    private final FragmentHousePrepay.TermInput termInput;

    PrepayTermFocusListener(FragmentHousePrepay.TermInput termInput) {
        this.termInput = termInput;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            termInput.prepay.termEdit.setVisibility(View.GONE);
            termInput.prepay.termView.setVisibility(View.VISIBLE);
            // Only the displayed text changes here; no numeric term field is set.
            termInput.prepay.termView.setText(termInput.prepay.termEdit.getText().toString().equals("") ? "24" : termInput.prepay.termEdit.getText().toString());
        }
    }
}
