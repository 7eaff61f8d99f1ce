/*
 * When the rate field loses focus, the edit box is swapped back for its text view and the typed
 * rate is kept, with 0.1 used when the field is empty.
 */
package com.ralbemex.credit;

import android.view.View;

class PrepayRateFocusListener implements View.OnFocusChangeListener {
    private final FragmentHousePrepay.RateInput rateInput;

    PrepayRateFocusListener(FragmentHousePrepay.RateInput rateInput) {
        this.rateInput = rateInput;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            rateInput.prepay.rateEdit.setVisibility(View.GONE);
            rateInput.prepay.rateView.setVisibility(View.VISIBLE);
            // The shown text and the stored rate use the same 0.1 fallback; typed text must parse
            // as a float.
            rateInput.prepay.rateView.setText(rateInput.prepay.rateEdit.getText().toString().equals("") ? "0.1" : rateInput.prepay.rateEdit.getText().toString());
            rateInput.prepay.rate = Float.valueOf(rateInput.prepay.rateEdit.getText().toString().equals("") ? "0.1" : rateInput.prepay.rateEdit.getText().toString());
        }
    }
}
