/*
 * Runs the pull-to-zoom on the shop's top image, sharing isExpanded, dragStartY, topImgHeight and
 * screenWidth with ShopDetailActivity. While the scroll view sits at the top, a downward drag
 * enlarges the image's layout params by a fifth of the finger travel. On release, the shrink back
 * is handed to animateTopImage and the flag is cleared.
 */
package com.ralbemex.credit;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

class ShopDetailTouchListener implements View.OnTouchListener {
    final ShopDetailActivity activity;
    final RelativeLayout.LayoutParams params;

    ShopDetailTouchListener(ShopDetailActivity shopDetailActivity, RelativeLayout.LayoutParams layoutParams) {
        this.activity = shopDetailActivity;
        this.params = layoutParams;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Below Honeycomb nothing is handled and every touch passes through with false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            switch (ev.getAction()) {
                // A finished pull shrinks the enlarged image back and clears the expanded flag.
                case MotionEvent.ACTION_UP:
                    if (activity.isExpanded) {
                        activity.animateTopImage();
                        activity.isExpanded = false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Before a pull starts, the drag origin follows the finger on each move while
                    // scrollY is 0, so growth starts at zero; when content is scrolled the move is
                    // left to the scroll view.
                    if (!activity.isExpanded) {
                        if (activity.scrollView.getScrollY() != 0) {
                            break;
                        } else {
                            activity.dragStartY = ev.getY();
                        }
                    }
                    // Example: dragStartY 100, finger at 250, so (150 * 0.2) = 30 pixels of
                    // growth; an upward drag gives a negative value and is not consumed.
                    int zoomGrowth = (int) ((ev.getY() - activity.dragStartY) * 0.2);
                    if (zoomGrowth >= 0) {
                        activity.isExpanded = true;
                        // 下拉时放大顶部图片
                        params.height = (int) (activity.topImgHeight + zoomGrowth);
                        // Width grows by the same amount times screenWidth / topImgHeight to keep
                        // the image's aspect, e.g. 1080 / 360 = 3, so 30 growth adds 90 width.
                        params.width = (int) (activity.screenWidth + zoomGrowth * (activity.screenWidth / activity.topImgHeight));
                        activity.topImage.setLayoutParams(params);
                        // Consuming the move keeps the scroll view from scrolling while the image
                        // is zooming.
                        return true;
                    }
                    break;
            }
        }
        return false;
    }
}
