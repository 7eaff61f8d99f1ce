/*
 * Touch filter for the history list. Scroll and move actions are consumed by returning true. Every
 * other action returns false and goes on to normal handling.
 */
package com.ralbemex.credit;

import android.view.MotionEvent;
import android.view.View;

class SearchHistoryTouchListener implements View.OnTouchListener{

    final SearchActivity.HistoryAdapter adapter;

    SearchHistoryTouchListener(SearchActivity.HistoryAdapter adapter){
        this.adapter = adapter;
    }
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_SCROLL:
            case MotionEvent.ACTION_MOVE:
                return true;
        }
        return false;
    }
}
