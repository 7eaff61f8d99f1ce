/*
 * Logs every key code the view sees and returns false, so the key event is never consumed and
 * still reaches the view's normal handling.
 */
package com.ralbemex.credit;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

/**
 * 按键监听器
 */
class EbankKeyListener implements View.OnKeyListener {
    final EbankImportFragment fragment;

    EbankKeyListener(EbankImportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        Log.d("EbankImportFragment", "keyCode=" + keyCode);
        return false;
    }
}
