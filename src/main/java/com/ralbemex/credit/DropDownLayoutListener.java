/*
 * After a layout pass of the fragment's email layout, widens the username autocomplete drop-down
 * to the layout's full width. It also shifts the drop-down left by the input's left margin, so it
 * lines up with the layout's edge.
 */
package com.ralbemex.credit;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class DropDownLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final EmailImportFragment fragment;

    DropDownLayoutListener(EmailImportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first, so the sizing runs once; measured widths are only
        // valid after layout.
        fragment.emailLayout.getViewTreeObserver()
                .removeGlobalOnLayoutListener(this);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) fragment.usernameInput
                .getLayoutParams();
        fragment.usernameInput.setDropDownWidth(fragment.emailLayout.getMeasuredWidth());
        fragment.usernameInput.setDropDownHorizontalOffset(0 - layoutParams.leftMargin);
    }

}
