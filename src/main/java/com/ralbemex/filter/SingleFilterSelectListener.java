/*
 * Highlights the tapped row of the single list, redraws it, and passes the title and key to the
 * view's item click listener.
 */
package com.ralbemex.filter;

import android.text.TextUtils;

class SingleFilterSelectListener implements FilterItemAdapter.OnItemSelectListener {
	
	final FilterViewSingle singleView;
	
	SingleFilterSelectListener(FilterViewSingle single){
		this.singleView=single;
	}
	

	@Override
	public void onItemSelected(int position, String title, String key) {		
		singleView.adapter.setSelectedPosition(position);
		singleView.adapter.notifyDataSetChanged();
		// For example, "All(12)" becomes "All"; a "(" at index 0 leaves the title whole.
		if(!TextUtils.isEmpty(title) && title.indexOf("(")>0)//去掉(0)后缀
			title=title.substring(0,title.indexOf("("));
		singleView.itemClickListener.onItemClick(title,key);
	}
	
}
