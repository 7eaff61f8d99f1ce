/*
 * Handles a tap in the parent list of a two-level filter. It marks the parent row and reports the
 * choice at once when the parent has no children. It then loads that parent's children into the
 * child list.
 */
package com.ralbemex.filter;

import com.ralbemex.data.FilterItemData;

import java.util.ArrayList;

class MultiLeftSelectListener implements FilterAdapter.OnItemSelectedListener{
	final FilterViewMulti multiView;
	
	MultiLeftSelectListener(FilterViewMulti multi){
		this.multiView=multi;
	}

	@Override
	public void onItemSelected(int position,String title,String key) {
		ArrayList<FilterItemData> childData=multiView.childItems.get(position);
		multiView.parentIndex=position;
		multiView.parentAdapter.setSelectedPosition(position);
		multiView.parentAdapter.notifyDataSetChanged();
		if(childData.size()<1){
			multiView.allLabel=title;
			multiView.selectedIndex=position;
			multiView.childIndex=-1;
			multiView.listener.onFilterSelected(title, multiView.parentItems.get(position).getKey(),"");
		}
		// The child highlight is restored only when this parent holds the current selection;
		// otherwise no child is highlighted (-1).
		if(multiView.selectedIndex==position){
			multiView.childAdapter.setSelectedPosition(multiView.childIndex);
		}else{
			multiView.childAdapter.setSelectedPosition(-1);
		}
		if(childData.size()>0)
			multiView.childListView.setSelection(0);
		multiView.childAdapter.setItems(childData);
		multiView.childAdapter.notifyDataSetChanged();
	}
}
