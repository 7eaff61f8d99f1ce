/*
 * Main-thread handler for the bill fragment. It ignores messages once the fragment is detached and
 * closes any visible progress dialog for every accepted message. It then shows a text toast, loads
 * the parsed bill groups and expands the first one, or passes a parsed card to the fragment's
 * static listener.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;

import com.ralbemex.data.CardData;

import java.util.ArrayList;

class BillHandler extends Handler {
    final FragmentBill billFragment;

    BillHandler(FragmentBill billfragment) {
        super();
        billFragment = billfragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (billFragment.isAdded()) {
            super.handleMessage(msg);
            // Any reply ends loading, so the dialog is dismissed before the code is even checked.
            if (null != billFragment.progressDialog && billFragment.progressDialog.isShowing()) {
                billFragment.progressDialog.dismiss();
            }

            switch (msg.what) {
                default:
                    break;
                case 0x100000:
                    if (msg.obj != null)
                        billFragment.showToast((String) msg.obj);
                    break;
                case 0x100005:
                    // Under this code the XML callback sends either an ArrayList or its no-data
                    // String. A String makes the ArrayList cast throw ClassCastException, and the
                    // catch then shows that String as a toast.
                    try {
                        ArrayList arraylist = (ArrayList) msg.obj;
                        if (arraylist != null && arraylist.size() > 0) {
                            billFragment.adapter.setGroups(arraylist);
                            billFragment.adapter.notifyDataSetChanged();
                            billFragment.billList.clear();
                            billFragment.billList.addAll(arraylist);
                            // Group 0 exists here because the list was checked to be non-empty.
                            billFragment.listView.expandGroup(0);
                        }
                    } catch (Exception exception) {
                        if (msg.obj != null) {
                            billFragment.showToast((String) msg.obj);
                        }
                    }
                    break;
                case 0x100006:
                    // listener is a static field of FragmentBill, so it must be set before a card
                    // message arrives.
                    FragmentBill.listener.onCardSelected((CardData) msg.obj);
                    break;
            }
        }
    }
}
