/*
 * Main-thread handler for the bill-statement fragment that shows error toasts and loads parsed
 * monthly statements into the adapter. Messages are dropped once the fragment is detached.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.huishuakapa6.credit.R;

import java.util.ArrayList;

class BillStatementHandler extends Handler {
    final FragmentBillStatement statementFragment;

    BillStatementHandler(FragmentBillStatement fragmentbillstatement) {
        super();
        statementFragment = fragmentbillstatement;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (statementFragment.isAdded()) {
            switch (msg.what) {
                default:
                    break;
                // Two toasts are queued in turn: the fixed error string, then the server text in
                // msg.obj.
                case 0x100000:
                    Toast.makeText(statementFragment.getActivity(), R.string.friendly_error_toast, Toast.LENGTH_SHORT).show();
                    Toast.makeText(statementFragment.getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case 0x100005:
                    // The instanceof test turns a non-list payload, such as the callback's no-data
                    // String, into null, so such a message leaves the view and hint unchanged.
                    ArrayList arraylist = msg.obj instanceof ArrayList ? (ArrayList) msg.obj : null;
                    // Any list, even an empty one, hides the hint and replaces statementList; only
                    // a non-empty list also expands group 0.
                    if (arraylist != null) {
                        statementFragment.hintView.setVisibility(View.GONE);
                        statementFragment.statementList.clear();
                        statementFragment.statementList.addAll(arraylist);
                        statementFragment.adapter.setStatements(statementFragment.statementList);
                        statementFragment.adapter.notifyDataSetChanged();
                        if (arraylist.size() > 0)
                            statementFragment.listView.expandGroup(0);
                    }
                    break;
            }
        }
    }
}
