/*
 * Touch filter that consumes scroll, move and cancel actions by returning true. Every other
 * action, such as down or up, returns false and passes on to normal handling.
 */
package com.ralbemex.credit;

import android.view.MotionEvent;
import android.view.View;

class SearchTouchListener implements View.OnTouchListener{

    final SearchActivity activity;

    SearchTouchListener(SearchActivity activity){
        this.activity = activity;
    }
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_SCROLL:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
                // 响应滚动事件
                return true;
        }
        return false;
    }
}
