/*
 * Handles a tap on a BankCallAdapter row by looking up the entry at the stored position when
 * clicked: type 0 dials its phone number, and any other type passes that number and its message
 * text to Utility.sendSms.
 */
package com.ralbemex.adapter;

import android.view.View;

import com.ralbemex.util.Utility;

class BankCallClickListener implements android.view.View.OnClickListener {
    final BankCallAdapter adapter;
    final int                 position;

    BankCallClickListener(BankCallAdapter adapter,
                          int position) {
        this.adapter = adapter;
        this.position= position;
    }

    public void onClick(View view) {
    	if(adapter.items.get(position).getType() == 0){
    		Utility.dialPhone(adapter.context, adapter.items.get(position).getPhonenum());
    	}
    	else {
			Utility.sendSms(adapter.context, adapter.items.get(position).getPhonenum(), adapter.items.get(position).getMsg());
		}
    }

}
