/*
 * Opens BankServerDetailActivity for the tapped card's bank, passing its bank id under
 * "KEY_BANKID". FLAG_ACTIVITY_NEW_TASK is needed by Android when startActivity is called on a
 * Context that is not an Activity, and the adapter's context can be any Context.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;

import com.ralbemex.credit.BankServerDetailActivity;
import com.ralbemex.data.BankCallData;

class BankCardClickListener implements android.view.View.OnClickListener
{
    final BankCardAdapter   adapter;
    final BankCallData data;

    BankCardClickListener(BankCardAdapter adapter, BankCallData data)
    {
        this.adapter = adapter;
        this.data = data;
    }

    public void onClick(View view)
    {
    	Intent intent = new Intent();
		intent.setClass(adapter.context, BankServerDetailActivity.class);
		intent.putExtra("KEY_BANKID", data.getBid());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		adapter.context.startActivity(intent);
    }

}
