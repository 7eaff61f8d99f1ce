/*
 * Checks the ID card field's full text against ApplyDataDetailActivity's static idCardPattern when
 * the field loses focus, and shows the format-failure string if it does not match.
 */
package com.ralbemex.credit;

import android.view.View;

import com.huishuakapa6.credit.R;

import java.util.regex.Matcher;

class IdCardFocusListener implements View.OnFocusChangeListener {
    final ApplyDataBaseActivity activity;

    IdCardFocusListener(ApplyDataBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            // Unlike the email check, empty text is tested too, so a blank field shows the toast
            // unless the pattern accepts an empty string.
            Matcher matcher = ApplyDataDetailActivity.idCardPattern.matcher(activity.idCardInput.getText()
                    .toString());
            if (!matcher.matches()) {
                activity.showToast(activity.getResources().getString(R.string.apply_card_step_two_style_fail));
            }
        }
    }
}
