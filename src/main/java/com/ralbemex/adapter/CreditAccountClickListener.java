/*
 * Click handler bound to one credit account row: it opens CreditInfoReportActivity from the
 * adapter's context and passes the account as the "accountData" extra.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;

import com.ralbemex.credit.CreditInfoReportActivity;
import com.ralbemex.data.CreditInfoAccountData;

class CreditAccountClickListener implements View.OnClickListener {
    final AccountListAdapter adapter;
    final CreditInfoAccountData account;

    CreditAccountClickListener(AccountListAdapter adapter, CreditInfoAccountData account) {
        this.adapter = adapter;
        this.account = account;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context,
                CreditInfoReportActivity.class);
        intent.putExtra("accountData", account);
        adapter.context.startActivity(intent);
    }
}
