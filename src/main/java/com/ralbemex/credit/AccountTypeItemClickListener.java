/*
 * Handles a tap in the account-type dialog: shows the chosen label, reapplies the selected bank's
 * config for that account-type index, then closes the dialog.
 */
package com.ralbemex.credit;

import android.view.View;
import android.widget.AdapterView;

/**
 * 账号类型选择监听器
 */
class AccountTypeItemClickListener implements AdapterView.OnItemClickListener {
    final EbankImportFragment fragment;

    AccountTypeItemClickListener(EbankImportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes accountTypeLabels directly, so that list must line up with the dialog's
        // rows.
        fragment.accountTypeText.setText("账号类型:" + fragment.accountTypeLabels.get(position));
        fragment.applyBankConfig(fragment.selectedBankData, -1, position);
        fragment.accountTypeDialog.dismiss();
    }
}
