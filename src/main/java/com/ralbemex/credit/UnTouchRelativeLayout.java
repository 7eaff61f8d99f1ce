/*
 * A RelativeLayout that claims every touch event reaching its own onTouchEvent. Touches that its
 * children leave unhandled stop here instead of passing up to the parent.
 */
package com.ralbemex.credit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class UnTouchRelativeLayout extends RelativeLayout {

    public UnTouchRelativeLayout(Context context) {
        super(context);
    }

    public UnTouchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnTouchRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true marks every event as consumed, including events on empty areas of the
        // layout.
        return true;
    }
}
