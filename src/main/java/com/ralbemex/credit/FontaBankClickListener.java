/*
 * Opens FontaListActivity for the bank that the fragment shows.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.view.View;

class FontaBankClickListener implements View.OnClickListener {
    private final FragmentFonta fonta;

    FontaBankClickListener(FragmentFonta fonta) {
        this.fonta = fonta;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(fonta.getActivity(), FontaListActivity.class);
        // bankId is read at click time, so the value passed is whatever the fragment holds then.
        intent.putExtra("bankId", fonta.bankId);
        fonta.startActivity(intent);
    }
}
