/*
 * Scroll view that reports its vertical scroll offset to an optional listener on every touch
 * event. About 100 ms after each finger lift, it also sends an empty message to a ScrollHandler
 * built around this view.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class NewScrollView extends ScrollView {  
    public NewScrollView(Context context) {  
        this(context, null);  
    }  
      
    public NewScrollView(Context context, AttributeSet attrs) {  
        this(context, attrs, 0);  
    }  
      
    public NewScrollView(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);  
    }  
      
    public interface OnScrollListener{  
        void onScroll(int scrollY);  
    }  
      
    OnScrollListener scrollListener;  
      
    public void setOnScrollListener(OnScrollListener listener){  
        this.scrollListener = listener;  
    }  
      
    int scrollY;  
      
    Handler scrollEndHandler = new ScrollHandler(this);  
      
    @Override  
    public boolean onTouchEvent(MotionEvent ev) {  
        if(scrollListener != null){  
            // The offset is read before super handles the event, so it is the position before this
            // event scrolls. It is also kept in scrollY, but only while a listener is set.
            scrollListener.onScroll(scrollY=  getScrollY());  
        }  
          
        switch(ev.getAction()){  
        case MotionEvent.ACTION_UP:  
            scrollEndHandler.sendMessageDelayed(scrollEndHandler.obtainMessage(), 100);  
            break;  
        }  
        return super.onTouchEvent(ev);  
    }  
    
}
