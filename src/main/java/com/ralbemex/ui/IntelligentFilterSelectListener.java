/*
 * On each item tap, updates the filter view's selection first and then notifies the adapter, so
 * rows redraw with the new selection state.
 */
package com.ralbemex.ui;

import com.ralbemex.adapter.IntelligentFilterAdapter;
import com.ralbemex.data.IntelligentFilterItemData;

/**
*
* 选择监听
* 
*/
class IntelligentFilterSelectListener implements IntelligentFilterAdapter.OnFilterItemClickListener {

	final IntelligentFilterView filterView;

	IntelligentFilterSelectListener(IntelligentFilterView intelligentFilterView) {
		filterView = intelligentFilterView;
	}

	@Override
	public void onFilterItemClick(IntelligentFilterItemData filterItem) {
		filterView.selectItem(filterItem);
		filterView.adapter.notifyDataSetChanged();
	}

}
