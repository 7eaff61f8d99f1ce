/*
 * setTags creates one single-line label per tag. onMeasure then adds up their natural widths, with
 * spacing between neighbours, until one would pass the inner width. onLayout repeats that walk,
 * placing the tags that fit along the top padding and giving the rest a zero-size frame.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huishuakapa6.credit.R;

import java.util.List;

/**
 * One row of card tags. Tags that do not fit in the width are left out.
 */
public class FlowTagSingleLine extends ViewGroup {
	/**
	 * Gap between two neighbouring tags, 6dp.
	 */
	private final int spacing;

	public FlowTagSingleLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		spacing = (int) (6 * getResources().getDisplayMetrics().density);
	}

	/**
	 * Shows one label per non-empty tag; null or an empty list shows none.
	 */
	public void setTags(List<String> tags) {
		removeAllViews();
		if (tags == null) {
			return;
		}
		int padH = (int) (5 * getResources().getDisplayMetrics().density);
		int padV = (int) (2 * getResources().getDisplayMetrics().density);
		for (String tag : tags) {
			if (tag == null || tag.length() == 0) {
				continue;
			}
			TextView label = new TextView(getContext());
			label.setText(tag);
			label.setSingleLine(true);
			label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			label.setTextColor(getResources().getColor(R.color.opencard_list_tag_color));
			label.setBackgroundResource(R.drawable.opencard_tag_bg);
			label.setPadding(padH, padV, padH, padV);
			addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
		int width = 0;
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// An unspecified width lets each tag take its full single-line width rather than being
			// squeezed.
			measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
			// With an inner width of 200, spacing 12 and tags 80, 70 and 60 wide, the sum goes 80,
			// then 162, and the third would reach 234, so the loop stops at a width of 162.
			int w = child.getMeasuredWidth() + (width > 0 ? spacing : 0);
			if (!unbounded && width + w > maxWidth) {
				break;
			}
			width += w;
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		boolean full = false;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			// x already includes the spacing after the previous tag, so this test drops the same
			// tags as onMeasure; once one is dropped, full keeps every later tag out even if it is
			// narrower.
			if (full || x + w > maxRight) {
				// This tag and the ones after it are left out.
				full = true;
				child.layout(0, 0, 0, 0);
				continue;
			}
			child.layout(x, getPaddingTop(), x + w, getPaddingTop() + child.getMeasuredHeight());
			x += w + spacing;
		}
	}
}
