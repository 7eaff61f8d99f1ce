/*
 * Forwards the tapped row's position to the menu's listener and only then dismisses the popup, so
 * the listener runs while the popup is still showing; the listener must be set before any tap.
 */
package com.ralbemex.ui;

import android.view.View;
import android.widget.AdapterView;

class OptionMenuItemClickListener implements AdapterView.OnItemClickListener {
    final LeftOptionMenuPopup optionMenu;

    OptionMenuItemClickListener(LeftOptionMenuPopup optionMenu) {
        this.optionMenu = optionMenu;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        optionMenu.listener.onItemSelected(position);
        optionMenu.popupWindow.dismiss();
    }
}
