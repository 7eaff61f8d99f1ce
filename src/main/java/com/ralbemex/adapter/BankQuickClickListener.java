/*
 * Opens OpenCardListActivity for the bank id captured when the row was bound, passing it as the
 * bankId extra. FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start it.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;

import com.ralbemex.credit.OpenCardListActivity;

class BankQuickClickListener implements View.OnClickListener {
    final BankQuickAdapter adapter;
    final String bankId;

    BankQuickClickListener(BankQuickAdapter a_adapter, String a_bankId) {
        adapter = a_adapter;
        bankId = a_bankId;
    }
    
    @Override
    public void onClick(View v) {
    	Intent intent = new Intent(adapter.context, OpenCardListActivity.class);
    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	intent.putExtra("bankId", bankId);
    	adapter.context.startActivity(intent);
    }
}
