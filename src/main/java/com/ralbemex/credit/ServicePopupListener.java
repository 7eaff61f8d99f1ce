/*
 * Routes the service popup choice made from WebMoreMenuListener. Index 0 opens live chat with an
 * empty argument, and any other index shows the activity's phone popup.
 */
package com.ralbemex.credit;

import com.ralbemex.ui.BottomListPopupWindow;
import com.ralbemex.util.Utility;

class ServicePopupListener implements BottomListPopupWindow.OnListItemSelectListener {
    final WebMoreMenuListener parent;

    ServicePopupListener(WebMoreMenuListener parent) {
        this.parent = parent;
    }

    @Override
    public void onItemSelected(int position, String text) {
        if (position == 0) {
            Utility.openLiveChat(parent.activity, "");
        } else {
            parent.activity.callPhonePop(parent.activity);
        }
    }

}
