/*
 * Touch filter that consumes only move actions by returning true; down, up and every other action
 * return false.
 */
package com.ralbemex.credit;

import android.view.MotionEvent;
import android.view.View;

class ShopCorrectTouchListener implements View.OnTouchListener{

    final ShopCorrectActivity activity;

    ShopCorrectTouchListener(ShopCorrectActivity activity){
        this.activity = activity;
    }
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // 响应滚动事件
                return true;
        }
        return false;
    }
}
