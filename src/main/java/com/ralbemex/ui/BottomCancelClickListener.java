/*
 * Dismisses the bottom list popup it was built with when the popup's cancel button is clicked.
 */
package com.ralbemex.ui;

import android.view.View;

class BottomCancelClickListener implements View.OnClickListener {
    final BottomListPopupWindow popup;

    BottomCancelClickListener(BottomListPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        this.popup.dismiss();
    }
}
