/*
 * When OK is clicked, dismisses the wheel popup and then passes the wheel's selected index and
 * text to the pick listener.
 */
package com.ralbemex.ui;

import android.view.View;

class WheelOkClickListener implements View.OnClickListener {
    final WheelPopupWindow popup;
    final WheelPopupWindow.OnItemPickListener listener;

    WheelOkClickListener(WheelPopupWindow popup, WheelPopupWindow.OnItemPickListener listener) {
        this.popup = popup;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        this.popup.dismiss();
        // The selection is read from the wheel after dismiss. The listener is called without a
        // null check.
        this.listener.onItemPicked(this.popup.wheelView.getSelected(), this.popup.wheelView.getSelectedText());
    }
}
