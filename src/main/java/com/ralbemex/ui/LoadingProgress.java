/*
 * Progress bar whose indeterminate animation is drawn by a SaleAnimDrawable built for this view.
 * Every constructor installs it after the ProgressBar setup, replacing any indeterminate drawable
 * from attributes or style.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 加载动画进度条
 */
public class LoadingProgress extends ProgressBar {
      public LoadingProgress(Context context) {
            super(context);
            initDrawable(context);
      }

      public LoadingProgress(Context context, AttributeSet attrs) {
            super(context, attrs);
            initDrawable(context);
      }

      public LoadingProgress(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initDrawable(context);
      }

      private void initDrawable(Context context) {
            setIndeterminateDrawable(new SaleAnimDrawable(this));
      }
}
