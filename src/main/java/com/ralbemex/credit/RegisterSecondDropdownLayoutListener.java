/*
 * Places and sizes the dropdown on the second registration screen once dropdownAnchor has been
 * laid out. It unregisters itself first, so it acts on a single layout pass.
 */
package com.ralbemex.credit;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class RegisterSecondDropdownLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CreditInfoRegisterSecondActivity activity;

    RegisterSecondDropdownLayoutListener(CreditInfoRegisterSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.dropdownAnchor.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) activity.dropdownView.getLayoutParams();
        // anchorWidth must already be set, which RegisterSecondLayoutListener does. For example, a
        // left margin of 16 and an anchorWidth of 100 give an offset of -116, and a measured width
        // of 720 with a right margin of 16 gives a width of 688.
        activity.dropdownView.setDropDownHorizontalOffset(0 - lp.leftMargin - activity.anchorWidth);
        int dropdownWidth = activity.dropdownAnchor.getMeasuredWidth() - lp.rightMargin * 2;
        activity.dropdownView.setDropDownWidth(dropdownWidth);
    }
}
