/*
 * Builds a vertical stack of text lines from a walking route's steps and animates the stack into
 * view. setSteps rebuilds every line on each call, so calling it again replaces the old lines
 * rather than adding to them, and show() then makes the view visible and starts the slide.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.route.WalkStep;

import java.util.List;

/**
 * The steps of a walking route, one numbered line each; show() slides the list up into view.
 */
public class FlowView extends LinearLayout {
	private static final long SHOW_DURATION = 300;

	public FlowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setSteps(List<WalkStep> steps) {
		removeAllViews();
		// 6 dp in pixels; each line gets twice that on its left and right and once on top and
		// bottom.
		int padding = (int) (6 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < steps.size(); i++) {
			TextView line = new TextView(getContext());
			line.setText((i + 1) + ". " + steps.get(i).getInstruction());
			line.setTextColor(Color.DKGRAY);
			line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			line.setPadding(padding * 2, padding, padding * 2, padding);
			addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	public void show() {
		setVisibility(VISIBLE);
		// The slide starts one view-height below and ends in place; before the first layout
		// getHeight() is 0, so a fixed 200 pixel drop is used instead.
		TranslateAnimation slide = new TranslateAnimation(0, 0, getHeight() > 0 ? getHeight() : 200, 0);
		slide.setDuration(SHOW_DURATION);
		startAnimation(slide);
	}
}
