/*
 * Consumes ACTION_MOVE events and lets every other action pass, so the view ignores drags but
 * still gets downs, ups and taps.
 */
package com.ralbemex.credit;

import android.view.MotionEvent;
import android.view.View;

/**
 * 事件触发监听器
 */
class EbankTouchListener implements View.OnTouchListener {

    final EbankImportFragment fragment;

    EbankTouchListener(EbankImportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean resp = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                resp = true;
                break;
        }
        return resp;
    }
}
