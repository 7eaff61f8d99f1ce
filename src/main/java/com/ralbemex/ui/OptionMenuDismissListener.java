package com.ralbemex.ui;

import android.widget.PopupWindow;

class OptionMenuDismissListener implements PopupWindow.OnDismissListener {
    final OptionMenuPopup2 optionMenu;

    OptionMenuDismissListener(OptionMenuPopup2 optionMenuPopup2) {
        this.optionMenu = optionMenuPopup2;
    }

    @Override
    public void onDismiss() {
        // Restores full opacity, undoing the 0.7 dim set when the menu was shown.
        optionMenu.setWindowAlpha(1.0f);
    }
}
