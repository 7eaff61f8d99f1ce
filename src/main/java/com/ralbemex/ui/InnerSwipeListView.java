package com.ralbemex.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * listview嵌套listview时实现左右滑动显示删除item: a SwipeListView that always measures to full
 * height, so it can sit inside another list.
 */
public class InnerSwipeListView extends SwipeListView {

      public InnerSwipeListView(Context context, AttributeSet attrs) {
            super(context, attrs);
      }

      @Override
      protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // AT_MOST with a huge size makes the list measure every row, so a parent list shows it
            // at full height. The shift by 2 keeps the value clear of the two mode bits of a
            // MeasureSpec.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
      }
}
