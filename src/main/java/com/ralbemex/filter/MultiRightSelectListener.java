/*
 * Handles a tap in the child list. It records the child as the selection under the current parent,
 * highlights it, and reports the title with the parent and child keys.
 */
package com.ralbemex.filter;

class MultiRightSelectListener implements FilterAdapter.OnItemSelectedListener{
	
	final FilterViewMulti multiView;
	
	MultiRightSelectListener(FilterViewMulti multi){
		this.multiView=multi;
	}

	@Override
	public void onItemSelected(int position, String title, String key) {
		multiView.allLabel=title;
		multiView.childIndex=position;
		multiView.selectedIndex=multiView.parentIndex;
		multiView.childAdapter.setSelectedPosition(position);
		multiView.childAdapter.notifyDataSetChanged();
		multiView.listener.onFilterSelected(title, multiView.parentItems.get(multiView.selectedIndex).getKey(), key);
	}

}
