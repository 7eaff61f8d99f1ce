package com.ralbemex.credit;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the annual salary field (in 万元) a plain decimal: at most two digits after the point, a
 * leading point becomes "0.", and a leading zero may only be followed by the point.
 */
class SalaryTextWatcher implements TextWatcher {

    final ApplyDataWorkActivity activity;

    SalaryTextWatcher(ApplyDataWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each setText below fires this watcher again with the corrected text, which then passes.
        String text = s.toString();
        if (text.contains(".") && text.length() - 1 - text.indexOf(".") > 2) {
            text = text.substring(0, text.indexOf(".") + 3);
            activity.salary.setText(text);
            activity.salary.setSelection(text.length());
            return;
        }
        if (text.startsWith(".")) {
            text = "0" + text;
            activity.salary.setText(text);
            activity.salary.setSelection(2);
            return;
        }
        if (text.startsWith("0") && text.length() > 1 && text.charAt(1) != '.') {
            activity.salary.setText(text.substring(0, 1));
            activity.salary.setSelection(1);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
