/*
 * List view subclass that ignores every touch.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class RefuseTouchInnerListView extends InnerListView{
    public RefuseTouchInnerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefuseTouchInnerListView(Context context) {
        super(context);
    }

    public RefuseTouchInnerListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false without dispatching means neither this list nor its rows receive the
        // touch, and the event counts as unhandled here.
        return false;
    }
}
