/*
 * Receives a fonta list by message and shows it in the fragment's list. It shows a hint text
 * instead when the list is null or empty.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

class FontaHandler extends Handler {
    private final FragmentFonta fonta;

    FontaHandler(FragmentFonta fonta) {
        this.fonta = fonta;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive after the fragment is detached are dropped, so its views are not
        // touched.
        if (fonta.isAdded()) {
            switch (msg.what) {
                case 1048581:
                    fonta.fontaList = (ArrayList) msg.obj;
                    // Only a list with at least one item is handed to the adapter; otherwise the
                    // list view is hidden and the hint takes its place.
                    if (fonta.fontaList != null && fonta.fontaList.size() > 0) {
                        fonta.listView.setVisibility(View.VISIBLE);
                        fonta.loadHint.setVisibility(View.GONE);
                        fonta.adapter.replaceData(fonta.fontaList);
                    } else {
                        fonta.listView.setVisibility(View.GONE);
                        fonta.loadHint.setText("暂无积分优惠商品");
                        fonta.loadHint.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }
}
