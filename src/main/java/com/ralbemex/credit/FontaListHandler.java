/*
 * Main-thread handler for the list activity. Each message clears listShown, which lets the scroll
 * listener load again, and dismisses any progress dialog. An error shows the empty state, code
 * 1201 loads the bank map and builds the popups, and code 0x100005 results go to handleResult.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

class FontaListHandler extends Handler {
    final FontaListActivity listActivity;

    FontaListHandler(FontaListActivity listactivity) {
        super();
        listActivity = listactivity;
    }

    @Override
    public void handleMessage(Message msg) {
        listActivity.listShown = false;
        if (null != listActivity.progressDialog) {
            listActivity.progressDialog.dismiss();
        }
        switch (msg.what) {
            default:
                break;
            case 0x100000:
                listActivity.showEmptyState();
                break;
            case 1201:
                HashMap bankMap = (HashMap) msg.obj;
                if(bankMap!=null){
                    listActivity.populateBanks(bankMap);
                }
                // The popups are built even when the bank map is null, just without populateBanks
                // running first.
                listActivity.initPopups();
                break;
            case 0x100005:
                listActivity.handleResult(msg);
                break;
        }
    }
}
