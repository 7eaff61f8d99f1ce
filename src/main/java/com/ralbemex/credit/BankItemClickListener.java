/*
 * Opens AddCreditCardActivity for the clicked bank, passing its bankList entry as the serializable
 * SupportBankData extra.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class BankItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final BankListActivity activity;

    BankItemClickListener(BankListActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(activity, AddCreditCardActivity.class);
        // Row positions are offset by one from bankList: position 1 opens bankList index 0. The
        // entry must be Serializable, or the cast throws ClassCastException.
        intent.putExtra("SupportBankData", (Serializable) activity.bankList.get(position - 1));
        activity.startActivity(intent);
    }
}
