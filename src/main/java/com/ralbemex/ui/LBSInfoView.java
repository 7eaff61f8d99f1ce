/*
 * Inflates one info card holding a title, a road name and road info, sized to the screen width
 * minus 24dp on each side, and hands out its text views for callers to fill.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huishuakapa6.credit.R;

public class LBSInfoView extends FrameLayout {
      private TextView titleView;
      private TextView roadNameView;
      private TextView roadInfoView;
      private float paddingDp = 24f;
      /**
       * Field initializers run after the FrameLayout constructor, so getContext() is already set
       * here. The value is the default display's full width in pixels.
       */
      private int screenWidth = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

      public LBSInfoView(Context context) {
            this(context, null);
      }

      public LBSInfoView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
      }

      public LBSInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View view = inflater.inflate(R.layout.item_lbs_info, null);
            // For example, on a 1080px-wide screen at density 3, 24dp times 2 gives 144px, so the
            // card is 936px wide. dpToPx drops any fraction.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth - dpToPx(paddingDp * 2), LayoutParams.MATCH_PARENT);
            addView(view, layoutParams);
            titleView = (TextView)findViewById(R.id.title);
            roadNameView = (TextView)findViewById(R.id.road_name);
            roadInfoView = (TextView)findViewById(R.id.road_info);
      }

      private int dpToPx(float dp){
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
      }

      public TextView getTitle() {
            return titleView;
      }

      public TextView getRoadName() {
            return roadNameView;
      }

      public TextView getRoadInfo() {
            return roadInfoView;
      }
}
