package com.ralbemex.ui;

import android.view.View;
import android.widget.AdapterView;

class OptionMenuItemClickListener implements AdapterView.OnItemClickListener {
    final OptionMenuPopup2 optionMenu;

    OptionMenuItemClickListener(OptionMenuPopup2 optionMenuPopup2) {
        this.optionMenu = optionMenuPopup2;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener is told first. Then the popup closes, and its dismiss listener restores
        // window opacity.
        optionMenu.listener.onItemSelected(position);
        optionMenu.popupWindow.dismiss();
    }
}
