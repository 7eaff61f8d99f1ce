/*
 * Highlights the tapped row of the bank list, redraws the list, and passes the trimmed title and
 * key to the view's item click listener.
 */
package com.ralbemex.filter;

import android.text.TextUtils;

class SingleOpenCardBankSelectListener implements FilterItemAdapter.OnItemSelectListener {
	
	final FilterViewSingleOpenCardBank singleView;
	
	SingleOpenCardBankSelectListener(FilterViewSingleOpenCardBank single){
		this.singleView=single;
	}
	

	@Override
	public void onItemSelected(int position, String title, String key) {		
		singleView.adapter.setSelectedPosition(position);
		singleView.adapter.notifyDataSetChanged();
		// For example, "All(12)" becomes "All"; a title that starts with "(" is kept whole.
		if(!TextUtils.isEmpty(title) && title.indexOf("(")>0)//去掉(0)后缀
			title=title.substring(0,title.indexOf("("));
		singleView.itemClickListener.onItemClick(title,key);
	}
	
}
