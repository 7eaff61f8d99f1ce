/*
 * Click listener that closes the list activity's popup window, which must already exist when the
 * view is clicked.
 */
package com.ralbemex.credit;

import android.view.View;

class FontaListDismissClickListener implements View.OnClickListener {
    final FontaListActivity listActivity;

    FontaListDismissClickListener(FontaListActivity listactivity) {
        listActivity = listactivity;
    }

    @Override
    public void onClick(View view) {
        listActivity.popupWindow.dismiss();
    }
}
