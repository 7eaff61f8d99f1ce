/*
 * Lets a grid RecyclerView size itself from its items. onMeasure runs through every adapter item
 * with measureChild, which takes a view from the recycler, measures it including margins into the
 * shared childSize array, and hands the view back. Along the orientation axis it adds the size of
 * one item per group of spanCount items; across that axis it uses item 0. The summed size is
 * replaced by the spec size only in EXACTLY mode, then stored in the fields and set as the
 * measured dimension.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 当grid的width height为 wrap content时，计算大小
 *
 */
public class MeasuringGridLayoutManager extends GridLayoutManager {
    private int measuredWidth = 0;
    private int measuredHeight = 0;
    /**
     * Reused for every measured item: [0] holds width plus horizontal margins and [1] holds height
     * plus vertical margins; if a measurement fails, it keeps the previous item's values.
     */
    private int[] childSize = new int[2];

    public MeasuringGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setMeasuredWidth(int i) {
        measuredWidth = i;
    }

    public void setMeasuredHeight(int i) {
        measuredHeight = i;
    }

    /**
     * 设置grid的大小为wrap_content时需要需要定义此方法，将各个item的宽高赋给本身
     */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        int count = getItemCount();
        int spanCount = getSpanCount();


        for (int i = 0; i < count; i++) {
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i,
                            View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i,
                            View.MeasureSpec.UNSPECIFIED),
                    childSize);

            // Only the first item of each span group (i % spanCount == 0) adds its size, so each
            // row or column counts once. For example, vertical with spanCount 3 and 7 items adds
            // the heights of items 0, 3 and 6, and the width is item 0's width.
            if (getOrientation() == HORIZONTAL) {
                if (i % spanCount == 0) {
                    width = width + childSize[0];
                }
                if (i == 0) {
                    height = childSize[1];
                }
            } else {
                if (i % spanCount == 0) {
                    height = height + childSize[1];
                }
                if (i == 0) {
                    width = childSize[0];
                }
            }
        }
        // EXACTLY replaces the computed width with the spec size; AT_MOST and UNSPECIFIED keep the
        // summed width even when it exceeds the AT_MOST limit, and the empty cases fall through
        // doing nothing.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:

        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }
        // These fields keep the last computed size.
        setMeasuredHeight(height);
        setMeasuredWidth(width);
        setMeasuredDimension(width, height);
    }

    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                              int heightSpec, int[] measuredDimension) {

        // A position at or past the item count leaves measuredDimension holding its earlier
        // values.
        if (position < getItemCount()) {

            try {
                View view = recycler.getViewForPosition(position);
                if (view != null) {
                    RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                    // Each child spec is derived from the given spec, minus this manager's
                    // padding, combined with the child's own layout width or height.
                    int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width);
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height);
                    view.measure(childWidthSpec, childHeightSpec);

                    measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                    measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                    // The view goes back to the recycler so the real layout pass can reuse it.
                    recycler.recycleView(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
