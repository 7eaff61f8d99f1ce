/*
 * Click handler that fetches a new auth-code image, the same call the message handler makes for
 * codes 1048624 and 1048600.
 */
package com.ralbemex.credit;

import android.view.View;

class EbankRefreshClickListener implements View.OnClickListener {
    final EbankImportFragment fragment;

    EbankRefreshClickListener(EbankImportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.fetchAuthCodeImage();
    }
}
