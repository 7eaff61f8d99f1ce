/*
 * Dismisses the bottom list popup when a touch is lifted above its visible panel. It compares the
 * touch's y with pop_layout's top edge.
 */
package com.ralbemex.ui;

import android.view.MotionEvent;
import android.view.View;

import com.huishuakapa6.credit.R;

class BottomOutsideTouchListener implements View.OnTouchListener {
    final BottomListPopupWindow popup;

    BottomOutsideTouchListener(BottomListPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The top edge is read again on every event. For example, with top 600, a lift at y 400
        // dismisses and a lift at 700 does not.
        int top = this.popup.contentView.findViewById(R.id.pop_layout).getTop();
        int y = (int) event.getY();
        // Only a release above pop_layout dismisses. Returning true consumes every touch.
        if (event.getAction() == MotionEvent.ACTION_UP && y < top) {
            this.popup.dismiss();
        }
        return true;
    }
}
