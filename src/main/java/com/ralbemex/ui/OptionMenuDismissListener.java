/*
 * Calls the menu's setWindowAlpha with 1.0 when the popup is dismissed, returning the window to
 * full opacity.
 */
package com.ralbemex.ui;

import android.widget.PopupWindow;

class OptionMenuDismissListener implements PopupWindow.OnDismissListener {
    final LeftOptionMenuPopup optionMenu;

    OptionMenuDismissListener(LeftOptionMenuPopup optionMenu) {
        this.optionMenu = optionMenu;
    }

    @Override
    public void onDismiss() {
        optionMenu.setWindowAlpha(1.0f);
    }
}
