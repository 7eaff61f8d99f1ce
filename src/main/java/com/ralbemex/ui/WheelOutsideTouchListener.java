package com.ralbemex.ui;

import android.view.MotionEvent;
import android.view.View;

import com.huishuakapa6.credit.R;

class WheelOutsideTouchListener implements View.OnTouchListener {
    final WheelPopupWindow popup;

    WheelOutsideTouchListener(WheelPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int top = this.popup.contentView.findViewById(R.id.pop_layout).getTop();
        int y = (int) event.getY();
        // Action 1 is ACTION_UP, so only a release above pop_layout dismisses. Returning true
        // consumes every touch.
        if (event.getAction() == 1 && y < top) {
            this.popup.dismiss();
        }
        return true;
    }
}
