/*
 * Forwards a click on the list footer to XListView's onFooterClick.
 */
package com.ralbemex.ui;

import android.view.View;

class FooterClickListener implements View.OnClickListener {
    final XListView listView;

    FooterClickListener(XListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        this.listView.onFooterClick();
    }
}
