/*
 * Click listener that dismisses the list activity's popup window; popupWindow must be non-null
 * when the click arrives.
 */
package com.ralbemex.credit;

import android.view.View;

class FontaListCloseClickListener implements View.OnClickListener {
    final FontaListActivity listActivity;

    FontaListCloseClickListener(FontaListActivity listactivity) {
        listActivity = listactivity;
    }

    @Override
    public void onClick(View view) {
        listActivity.popupWindow.dismiss();
    }
}
