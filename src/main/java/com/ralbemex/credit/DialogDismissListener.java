/*
 * Dialog button listener that closes the dialog whichever button was pressed and does nothing
 * else.
 */
package com.ralbemex.credit;

import android.content.DialogInterface;

/**
 * 对话窗口关闭监听器
 */
class DialogDismissListener implements DialogInterface.OnClickListener {
    final EbankImportFragment fragment;

    DialogDismissListener(EbankImportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
