/*
 * Lets a linear RecyclerView size itself from its items. onMeasure runs through every adapter item
 * with measureChild, which takes a view from the recycler, measures it including margins into the
 * shared childSize array, and returns it to the recycler. Sizes are summed along the orientation,
 * and the cross size is taken from item 0. The total is replaced by the spec size only in EXACTLY
 * mode.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 当linearLayoutManger的width height为 wrap content时，计算大小
 *
 */
public class MeasuringLinearLayoutManager extends LinearLayoutManager {
    /**
     * Reused for each item: [0] holds width plus horizontal margins and [1] holds height plus
     * vertical margins.
     */
    private int[] childSize = new int[2];

    public MeasuringLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * 设置LinearLayoutMananger的大小为wrap_content时需要需要定义此方法，将各个item的宽高赋给本身
     */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        for (int i = 0; i < getItemCount(); i++) {
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i,
                            View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i,
                            View.MeasureSpec.UNSPECIFIED),
                    childSize);

            // For example, vertical with item heights 40, 50 and 60 gives a height of 150, and the
            // width is that of the first item.
            if (getOrientation() == HORIZONTAL) {
                width = width + childSize[0];
                if (i == 0) {
                    height = childSize[1];
                }
            } else {
                height = height + childSize[1];
                if (i == 0) {
                    width = childSize[0];
                }
            }
        }
        // Only EXACTLY overrides the summed size; in AT_MOST and UNSPECIFIED the summed size
        // stands even past the limit.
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
        setMeasuredDimension(width, height);
    }

    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                              int heightSpec, int[] measuredDimension) {
        // On any exception the stack trace is printed and childSize keeps the previous item's
        // values, so the failed item is added with those sizes.
        try {
            View view = recycler.getViewForPosition(position);
            if (view != null) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height);
                view.measure(childWidthSpec, childHeightSpec);

                measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                recycler.recycleView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
