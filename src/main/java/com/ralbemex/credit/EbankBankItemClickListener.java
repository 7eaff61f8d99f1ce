/*
 * Handles a tap on one bank cell of the import fragment's grid. The bank id is looked up from the
 * cell's shown name, and a new auth-code image is requested. The previous login input and the
 * overdue hints are cleared, and the grid is redrawn.
 */
package com.ralbemex.credit;

import android.view.View;
import android.widget.TextView;

import com.ralbemex.data.RalbemexMap;

class EbankBankItemClickListener implements View.OnClickListener {

    final EbankImportFragment.BankGridAdapter adapter;

    final TextView view;

    final int position;

    EbankBankItemClickListener(EbankImportFragment.BankGridAdapter adapter, TextView view, int position) {
        this.adapter = adapter;
        this.view = view;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The id comes from the text on the cell, not from position, so the shown name must be one
        // that RalbemexMap knows.
        adapter.fragment.bankId = RalbemexMap.getBankIdByName(view.getText().toString());
        adapter.fragment.fetchAuthCodeImage();
        adapter.fragment.usernameEdit.setText(null);
        adapter.fragment.passwordEdit.setText(null);
        adapter.fragment.authCodeEdit.setText(null);
        adapter.fragment.authCodeImage.setImageDrawable(null);
        adapter.fragment.authCodeOverdue.setVisibility(View.GONE);
        adapter.fragment.authCodeOverdueText.setVisibility(View.GONE);
        adapter.fragment.frameLayout
                .bringChildToFront(adapter.fragment.selectBankContainer);
        EbankImportFragment.anticipateAnimation = true;
        adapter.fragment.lastAnimatedPosition = position;
        adapter.notifyDataSetChanged();
    }

}
