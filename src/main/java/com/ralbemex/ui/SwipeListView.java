/*
 * ListView whose rows slide left to expose a view of rightViewWidth pixels at their right edge.
 * onInterceptTouchEvent records where each gesture starts and which row is under it, keeping the
 * row touched before so an open one can be closed. onTouchEvent settles the drag direction once
 * per gesture, moves the row with the finger while the drag is horizontal, and on release opens or
 * closes it. The opening and closing animations run through SwipeScrollHandler messages, which
 * step the row's scrollX every 10 ms. itemView, previousItemView and rightViewOpen are shared by
 * both touch methods and the close and open calls.
 */
package com.ralbemex.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.ralbemex.credit.ResourceIds;

/**
 * 左右滑动显示删除item的listview
 */
public class SwipeListView extends ListView {

      /**
       * Swipes a row left to reveal a right-side view of rightViewWidth pixels.
       */
      private View itemView;
      private View previousItemView;
      private float downX;
      private float downY;
      /**
       * Null until detectSwipeDirection settles the direction of the current gesture, and reset to
       * null on every ACTION_DOWN.
       */
      private Boolean horizontalSwipe;
      /**
       * Set when an open animation is queued and cleared when a close is queued, so it reflects
       * the last request and not where the row has scrolled to.
       */
      private boolean rightViewOpen;
      private int rightViewWidth = 200;
      private final int speedDivisor = 100; // 值越小，速度越快
      private final int speedMultiplier = 10;// 值越大，速度越快

      public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);

            // right_width is a dimension read in pixels; without it the default of 200 stays.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.StyleableIds.SwipeListView);
            rightViewWidth = (int) typedArray.getDimension(ResourceIds.StyleableIds.SwipeListView_right_width, rightViewWidth);
            typedArray.recycle();
      }

      public SwipeListView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
      }

      // 需要注意的是，该方法总是在onTouchEvent(MotionEvent event)前被调用
      // 如果自己处理了触摸事件，该方法返回true，父视图会将后续的滑动事件交给自己处理（Android
      // UI框架通过后序遍历触发UI事件）
      @Override
      public boolean onInterceptTouchEvent(MotionEvent ev) {
            boolean isHandle = true;
            float currentX = ev.getX();
            float currentY = ev.getY();
            switch (ev.getAction()) {
                  case MotionEvent.ACTION_DOWN:
                        horizontalSwipe = null;
                        downX = currentX;
                        downY = currentY;

                        // A negative position means the touch is not on any row.
                        int position = pointToPosition((int) downX, (int) downY);
                        if (position >= 0) {
                              // Children exist only for visible rows, so the adapter position is
                              // shifted by the first visible position to get the child index.
                              View item = getChildAt(position - getFirstVisiblePosition());

                              // The row touched before is kept so that a row left open by an
                              // earlier swipe can still be closed.
                              previousItemView = itemView;
                              itemView = item;
                        } else { // 当处于右侧滑动显示状态时，手指点击空白处，关闭右侧滑动显示状态
                              if (rightViewOpen) {
                                    if (previousItemView != null) {
                                          closeRightView(previousItemView);
                                    }
                                    if (itemView != null) {
                                          closeRightView(itemView);
                                    }
                              }
                              previousItemView = null;
                              itemView = null;
                        }
                        break;
                  case MotionEvent.ACTION_UP:
                  case MotionEvent.ACTION_CANCEL:
                        if (rightViewOpen) {
                              // Returning true here consumes the release, so a tap on another row
                              // or left of the open view only closes the open row and does not
                              // reach the row under the finger.
                              if (previousItemView != itemView || isLeftOfRightView(currentX)) {
                                    closeRightView(previousItemView);
                                    return isHandle;
                              }
                        }
                        break;
                  case MotionEvent.ACTION_MOVE:
                        float dx = currentX - downX;
                        float dy = currentY - downY;
                        // Intercepting once the finger has moved at least 5 px on both axes sends
                        // the rest of the gesture to onTouchEvent.
                        if (Math.abs(dx) >= 5.0F && Math.abs(dy) >= 5.0F) {
                              return isHandle;
                        }
                        break;
                  default:
                        break;
            }
            // Every other event is left to ListView, so plain taps and list scrolling still work.
            isHandle = super.onInterceptTouchEvent(ev);
            return isHandle;
      }

      /**
       * With a width of 1080 and rightViewWidth 200, any x below 880 is left of the revealed view.
       */
      private boolean isLeftOfRightView(float currentX) {
            return currentX < getWidth() - rightViewWidth;
      }

      // 识别滑动方向，无法识别时返回false
      private boolean detectSwipeDirection(float dx, float dy) {
            // The direction is decided only after 30 px and with one axis more than twice the
            // other: dx 40, dy 15 is horizontal, while dx 40, dy 25 stays undecided.
            boolean determined = true;
            if (Math.abs(dx) > 30.0F && Math.abs(dx) > 2 * Math.abs(dy)) {
                  horizontalSwipe = true; // 水平方向滑动
            } else if (Math.abs(dy) > 30.0F && Math.abs(dy) > 2 * Math.abs(dx)) {
                  horizontalSwipe = false; // 垂直方向滑动
            } else {
                  determined = false; // 无法识别滑动方向
            }
            return determined;
      }

      // 返回true，滑动事件由自己控制；返回false，滑动事件谁拦截谁消费；未拦截，则按照触摸事件传递机制向上返回处理
      @Override
      public boolean onTouchEvent(MotionEvent ev) {
            boolean isHandle = true;
            float currentX = ev.getX();
            float currentY = ev.getY();
            switch (ev.getAction()) {
                  case MotionEvent.ACTION_DOWN:
                        // 动作消费要完整，从down到up要一气呵成
                        break;
                  case MotionEvent.ACTION_MOVE:
                        float dx = currentX - downX;
                        float dy = currentY - downY;
                        // 开始识别滑动方向
                        if (horizontalSwipe == null) {
                              if (!detectSwipeDirection(dx, dy)) {
                                    // While undecided, the move falls through to ListView's own
                                    // handling.
                                    break;
                              }
                        }
                        if (horizontalSwipe) {
                              // A row other than the one being dragged is closed first, so only
                              // one row is ever dragged open at a time.
                              if (rightViewOpen) {
                                    if (previousItemView != itemView) {
                                          closeRightView(previousItemView);
                                    }
                              }
                              // 右侧视图已展开时，偏移量从已展开的宽度开始计算
                              if (rightViewOpen && previousItemView == itemView) {
                                    // For a row open at 200 px and dragged 50 px right, dx becomes
                                    // 50 - 200 = -150 and the row scrolls to 150.
                                    dx -= rightViewWidth;
                              }
                              // The row follows the finger only strictly between closed and fully
                              // open; outside that range it stays where it last was.
                              if (dx < 0 && dx > -rightViewWidth && itemView != null) {
                                    itemView.scrollTo((int) -dx, 0);
                              }
                              // Horizontal drags are consumed so the list does not scroll or fire
                              // a click at the same time.
                              return isHandle;
                        } else {
                              // A vertical drag closes any open row and then lets the list scroll.
                              if (rightViewOpen && previousItemView != null) {
                                    closeRightView(previousItemView);
                              }
                        }
                        break;
                  case MotionEvent.ACTION_UP:
                  case MotionEvent.ACTION_CANCEL:
                        // ListView may have pressed the row on touch-down; a swipe should not
                        // leave it highlighted.
                        resetPressedState();
                        // The open row stays open only when the same row was dragged horizontally
                        // in this gesture; the check below then decides its state.
                        if (rightViewOpen && !(previousItemView == itemView && horizontalSwipe != null && horizontalSwipe)) {
                              closeRightView(previousItemView);
                        }
                        if (horizontalSwipe != null && horizontalSwipe && itemView != null) {
                              // With rightViewWidth 200, a release more than 100 px left of the
                              // touch-down opens the row; anything less slides it back.
                              if (downX - currentX > rightViewWidth / 2) { // Swipe to left some pixels
                                    openRightView(itemView);
                              } else { // Back to normal
                                    closeRightView(itemView);
                              }
                              return isHandle;
                        }
                        break;
            }
            isHandle = super.onTouchEvent(ev);
            return isHandle;
      }

      // 清除item pressed状态
      private void resetPressedState() {
            if (itemView != null) {
                  itemView.setPressed(false);
            }
            setPressed(false);
            refreshDrawableState();
      }

      // 向左滑动item，显示右侧视图
      private void openRightView(View item) {
            // arg1 carries the start scroll and arg2 the target, and the message goes out at once
            // to a new handler, which keeps its own animation state.
            Message msg = new SwipeScrollHandler().obtainMessage();
            msg.obj = item;
            msg.arg1 = item.getScrollX();
            msg.arg2 = rightViewWidth;
            msg.sendToTarget();
            rightViewOpen = true;
      }

      // 刷新item，使得点击item后右侧按钮消失
      private void closeRightView(View item) {
            if (itemView != null) {
                  // The same message as in openRightView but with target 0, so the row slides back
                  // to its unscrolled place.
                  Message msg = new SwipeScrollHandler().obtainMessage();
                  msg.obj = item;
                  msg.arg1 = item.getScrollX();
                  msg.arg2 = 0;
                  msg.sendToTarget();
                  rightViewOpen = false;
            }
      }

      @SuppressLint("HandlerLeak")
      class SwipeScrollHandler extends Handler {

            @Override
            public void handleMessage(Message msg) {
                  super.handleMessage(msg);
                  // A step of 0 marks the first message of an animation, when the target is read
                  // from the message; later delayed messages carry no data and reuse the stored
                  // fields.
                  if (scrollStep == 0) {
                        if (animating) {
                              return;
                        }
                        animating = true;
                        targetView = (View) msg.obj;
                        currentScroll = msg.arg1;
                        targetScroll = msg.arg2;

                        // The step is a tenth of the distance: from 0 to 200 it is 20, so the row
                        // moves 20 px every 10 ms.
                        scrollStep = (int) (speedMultiplier * (targetScroll - currentScroll) * 1.0
                              / speedDivisor);
                        if (scrollStep < 0 && scrollStep > -1) {
                              scrollStep = -1;
                        } else if (scrollStep > 0 && scrollStep < 1) {
                              scrollStep = 1;
                        }

                        // Distances under 10 would give an integer step of 0, which never arrives,
                        // so the row jumps straight to the target instead.
                        if (Math.abs(targetScroll - currentScroll) < 10) {
                              targetView.scrollTo(targetScroll, 0);
                              reset();
                              return;
                        }
                  }

                  currentScroll += scrollStep;
                  // The target counts as reached only once a step would pass it; from 0 to 200 the
                  // tick that would give 220 clamps to 200 and stops.
                  boolean reachedTarget = ((scrollStep > 0 && currentScroll > targetScroll) || (scrollStep < 0 && currentScroll < targetScroll));
                  if (reachedTarget) {
                        currentScroll = targetScroll;
                  }
                  targetView.scrollTo(currentScroll, 0);

                  SwipeListView.this.invalidate();

                  if (reachedTarget) {
                        reset();
                  } else {
                        // Each step schedules the next one 10 ms later on the same handler until
                        // the target is reached.
                        sendEmptyMessageDelayed(0, 10);
                  }
            }

            private View targetView;// 滑动视图
            private int scrollStep = 0; // 每次偏移量
            private boolean animating = false; // 是否移动
            private int currentScroll;// 当前偏移量
            private int targetScroll; // 目标值（0或rightViewWidth）

            /**
             * Clearing the step lets the next message start a new animation.
             */
            private void reset() {
                  animating = false;
                  scrollStep = 0;
            }
      };

      public int getRightViewWidth() {
            return rightViewWidth;
      }

      public void setRightViewWidth(int rightViewWidth) {
            // The new width takes effect from the next gesture or animation; rows already scrolled
            // stay where they are.
            this.rightViewWidth = rightViewWidth;
      }

      // 关闭指定item的右侧视图
      public void closeItem(View item) {
            // Animates the given row back to its closed position in the same way a tap elsewhere
            // does.
            closeRightView(item);
      }

}
