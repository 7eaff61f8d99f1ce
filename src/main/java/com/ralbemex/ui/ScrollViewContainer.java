/*
 * Stacks two children vertically and lets a vertical drag move them together, so the first slides
 * up to reveal the second. dispatchTouchEvent keeps offsetY within [-maxOffset, 0] and requests
 * layout, and onLayout places both children at that offset. scrollState is 0 at offset 0 and 1 at
 * -maxOffset. canScrollTop and canScrollBottom gate dragging in each state. On release,
 * AutoScroller sends messages to handler every 2 ms toward scrollTarget.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

public class ScrollViewContainer extends RelativeLayout{
	View topView;
	private View bottomView;
	private float lastY;
	float offsetY;
	private int measuredWidth;
	private boolean measured = false;
	boolean canScrollTop, canScrollBottom;
	private boolean crossAble = true;
	//移动次数，多点触控时为-1
	private int conflictCount;
	int maxOffset;
	int scrollState;
	int scrollTarget = 2; //自动滚动的目标
	AutoScroller scroller;
	private VelocityTracker velocityTracker;
	OnLoadPictureListener pictureListener;
	
	public static interface OnLoadPictureListener{
		public void onReachBottom();
	}
	
	boolean listenerFired = false;
	
	/**
	 * 自动滚动的Handler
	 */
	private Handler handler = new AutoScrollHandler(this);

	//两个view的touch监听
	private OnTouchListener topTouchListener = new TopEdgeTouchListener(this);
	private OnTouchListener bottomTouchListener = new BottomEdgeTouchListener(this);

	public ScrollViewContainer(Context context) {
		super(context);
		resetScroller();
	}

	public ScrollViewContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		resetScroller();
	}

	public ScrollViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		resetScroller();
	}

	/**
	 * Releases the old scroller's timer before replacing it, so repeated calls leave no timer
	 * running.
	 */
	public void resetScroller()
	{
		if (scroller != null) {
			scroller.release();
		}
		scroller = new AutoScroller(handler);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (velocityTracker == null) {
				velocityTracker = VelocityTracker.obtain();
			} else {
				velocityTracker.clear();
			}
			lastY = event.getY();
			velocityTracker.addMovement(event);
			conflictCount = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!crossAble) {
				return super.dispatchTouchEvent(event);
			}
			
			velocityTracker.addMovement(event);
			
			// Dragging needs conflictCount to be 0. DOWN resets it, a second pointer sets it to
			// -1, and each move that can't drag increments it.
			if ( canScrollTop && (scrollState == 0) && ( conflictCount == 0 ) )
			{
				// The offset follows the finger delta and is clamped. At the lower bound the state
				// switches to 1 and onReachBottom fires once; listenerFired is set only if a
				// listener exists. Past 8px of travel the event becomes a cancel, so children drop
				// the gesture.
				offsetY += event.getY() - lastY;
				if (offsetY > 0) {
					offsetY = 0;
					scrollState = 0;
				}
				else if (offsetY < -maxOffset) {
					offsetY = -maxOffset;
					scrollState = 1; 
					if(!listenerFired)
					{
						if(pictureListener != null)
						{
							pictureListener.onReachBottom();
							listenerFired = true;
						}
					}
				}
				//只要大的touch的y坐标不在原来的范围内，在下面拦截触摸事件
				if(offsetY < -8 )
					event.setAction( MotionEvent.ACTION_CANCEL );
			}
			else if ( canScrollBottom && (scrollState == 1) && ( conflictCount == 0 )  )
			{
				// This mirrors the branch above from state 1. Once the offset moves more than 8px
				// away from -maxOffset, children get a cancel.
				offsetY += event.getY() - lastY;
				if (offsetY < -maxOffset) {
					offsetY = -maxOffset;
					scrollState = 1;
				}
				else if (offsetY > 0) {
					offsetY = 0;
					scrollState = 0;
				}
				//只要大的touch的y坐标不在原来的范围内，在下面拦截触摸事件
				if(offsetY> 8 - maxOffset )
					event.setAction( MotionEvent.ACTION_CANCEL );
			}
			else
			{
				conflictCount++;
			}
			
			lastY = event.getY();
			requestLayout();
			break;
		case MotionEvent.ACTION_UP:
			lastY = event.getY();
			velocityTracker.addMovement(event);
			// Velocity is in pixels per 700 ms, and the 500 threshold below uses those units.
			velocityTracker.computeCurrentVelocity(700);
			float yVel = velocityTracker.getYVelocity();
			if(offsetY == 0 || offsetY == -maxOffset)	//手指抬起时若大或小在极端位置，则返回true，不进行后续的自动滚动
			{
				break;
			}

			// A slow release snaps to the nearer end: with maxOffset 1000, an offset of -600 gives
			// target 0 and -400 gives target 1. A fast fling gives 0 when moving up (negative
			// velocity), else 1.
			if(Math.abs(yVel)<500)
			{
				if(offsetY <= -maxOffset / 2)
				{
					scrollTarget = 0;
				}
				else if(offsetY > -maxOffset / 2)
				{
					scrollTarget = 1;
				}
			}
			else
			{
				if(yVel < 0)
				{
					scrollTarget = 0;
				}
				else
				{
					scrollTarget = 1;
				}
			}
			scroller.start(2);
			try {
				velocityTracker.recycle();
				velocityTracker = null;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			conflictCount = -1;
			break;
		}
		// Children still receive each event, possibly turned into a cancel above. The container
		// reports it handled, except for moves while crossing is disabled.
		super.dispatchTouchEvent(event);
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The children, the width and maxOffset (the container's own height) are captured on the
		// first measure only.
		if (!measured) {
			measured = true;
			measuredWidth = getMeasuredWidth();
			maxOffset = getMeasuredHeight();
			topView = getChildAt(0);
			bottomView = getChildAt(1);
			topView.setOnTouchListener(topTouchListener);
			if (bottomView!=null) {
				bottomView.setOnTouchListener(bottomTouchListener);
			}
		}
	}
	
	@Override
	protected void onLayout( boolean changed, int l, int t, int r, int b )
	{
		
		// The second child sits directly below the first, so at offsetY -maxOffset the first child
		// is shifted up by the container's height.
		topView.layout( 0, (int)offsetY, measuredWidth,
				(int)offsetY + topView.getMeasuredHeight() );

		if ( bottomView != null )
		{
			bottomView.layout( 0, (int)offsetY + topView.getMeasuredHeight(), measuredWidth, (int)offsetY + topView.getMeasuredHeight() + bottomView.getMeasuredHeight() );
		}
	}

	public void setCrossAble(boolean able)
	{
		crossAble = able;
	}
	
	public void setOnLoadPictureListener(OnLoadPictureListener listener)
	{
		pictureListener = listener;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Cancels the timer so no messages keep arriving after detach.
		scroller.release();
	}
	
	class AutoScroller {
		private ScrollTask task;
		private Handler handler;
		private Timer timer;

		public AutoScroller(Handler handler) {
			this.handler = handler;
			timer = new Timer();
		}

		public void start(long time) {
			stop();
			if (timer == null) {
				timer = new Timer();
			}
			task = new ScrollTask();
			// Runs at once and then every time ms, until stop or release.
			timer.schedule(task, 0, time);

		}

		private void release() {
			stop();
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}

		public void stop() {
			if (task != null) {
				task.cancel();
				task = null;
			}
		}

		class ScrollTask extends TimerTask {

			public ScrollTask() {
			}

			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				msg.sendToTarget();
			}
		}

	}


}
