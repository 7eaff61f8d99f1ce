/*
 * Swallows ACTION_MOVE touches on its view by returning true for them, while returning false for
 * every other action so taps and presses are handled as usual.
 */
package com.ralbemex.credit;

import android.view.MotionEvent;
import android.view.View;

/**
 * 显示视窗位移事件处理
 */
class MoveTouchListener implements View.OnTouchListener {

    final EbankImportFragment fragment;

    MoveTouchListener(EbankImportFragment fragment) {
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
