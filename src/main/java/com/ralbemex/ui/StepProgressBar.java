package com.ralbemex.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bar over its background image that fills from the left to the current step's progress (0 to
 * 100), with a dot at the end. After each layout and each change of progress it tells the
 * PositionListener where that end is, in the coordinates of the screen's content view.
 */
public class StepProgressBar extends View {

	public interface PositionListener {
		void onPositioned(Point point);
	}

	private static final long ANIM_DURATION = 400;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float barHeight;
	private int progress;
	/** What is drawn, which trails progress while the bar slides to it. */
	private float shownProgress;
	private PositionListener positionListener;
	private ValueAnimator animator;

	public StepProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		barHeight = 4 * getResources().getDisplayMetrics().density;
		paint.setColor(0xFFE53935);
	}

	public void setOnLayoutListener(PositionListener listener) {
		this.positionListener = listener;
	}

	public int getProgress() {
		return progress;
	}

	/**
	 * Jumps to the progress.
	 */
	public void setStepProgress(int progress) {
		if (animator != null) {
			animator.cancel();
		}
		this.progress = progress;
		shownProgress = progress;
		invalidate();
		reportPosition();
	}

	/**
	 * Slides from the current progress to the new one.
	 */
	public void setProgress(int progress) {
		if (animator != null) {
			animator.cancel();
		}
		this.progress = progress;
		animator = ValueAnimator.ofFloat(shownProgress, progress);
		animator.setDuration(ANIM_DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				shownProgress = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
		reportPosition();
	}

	private float endX(float value) {
		int left = getPaddingLeft();
		int width = getWidth() - left - getPaddingRight();
		return left + width * value / 100f;
	}

	private void reportPosition() {
		if (positionListener == null || getWidth() == 0) {
			return;
		}
		int[] self = new int[2];
		getLocationInWindow(self);
		int[] content = new int[2];
		View contentView = getRootView().findViewById(android.R.id.content);
		if (contentView != null) {
			contentView.getLocationInWindow(content);
		}
		positionListener.onPositioned(new Point(self[0] - content[0] + (int) endX(progress),
				self[1] - content[1] + getHeight() / 2));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		reportPosition();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cy = getHeight() / 2f;
		float end = endX(shownProgress);
		canvas.drawRect(getPaddingLeft(), cy - barHeight / 2, end, cy + barHeight / 2, paint);
		canvas.drawCircle(end, cy, barHeight * 1.5f, paint);
	}
}
