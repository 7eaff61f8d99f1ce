/*
 * Main-thread handler for the account-list fragment that dismisses its progress dialog for any
 * message. It then calls showError for code 0x100000 or passes a 0x100005 message to
 * onListMessage; other codes only close the dialog.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;

class CIAccountListHandler extends Handler{
    final FragmentCIAccountList listFragment;
    CIAccountListHandler(FragmentCIAccountList fragmentciaccountlist){
        super();
        listFragment = fragmentciaccountlist;
    }


    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if(listFragment.progressDialog!=null)
            listFragment.progressDialog.dismiss();
        switch(message.what){
            default:
                break;
            case 0x100000:
                listFragment.showError();
                break;
            case 0x100005:
                listFragment.onListMessage(message);
                break;
        }
    }
}
