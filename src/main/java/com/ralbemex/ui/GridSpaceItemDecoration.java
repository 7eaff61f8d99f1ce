package com.ralbemex.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts space pixels between the cells of a grid of spanCount columns, none on its outer edges;
 * each cell of a row gives up the same width.
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
	private final int spanCount;
	private final int space;

	public GridSpaceItemDecoration(int spanCount, int space) {
		this.spanCount = spanCount;
		this.space = space;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		int column = position % spanCount;
		outRect.left = column * space / spanCount;
		outRect.right = space - (column + 1) * space / spanCount;
		if (position >= spanCount) {
			outRect.top = space;
		}
	}
}
