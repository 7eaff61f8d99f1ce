/*
 * Caches child-view lookups for each row view in a SparseArray stored as that view's tag, so each
 * id is searched only once per row view; the tag must be unset or such an array.
 */
package com.ralbemex.adapter;

import android.util.SparseArray;
import android.view.View;

public final class ViewHolder {

	public static <T extends View> T get(View view, int id) {
	    SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
	    if(viewHolder == null) {
	        viewHolder = new SparseArray<View>();
	        view.setTag(viewHolder);
	    }
	    View childView = viewHolder.get(id);
	    if (childView == null) {
	        childView = view.findViewById(id);
	        viewHolder.put(id, childView);
	    }
	    return (T) childView;
	}
	}
