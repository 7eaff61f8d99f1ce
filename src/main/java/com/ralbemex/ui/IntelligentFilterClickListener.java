/*
 * Handles the submit click. It does nothing without a submitListener. If the filter data is not
 * nullable and nothing is selected, it shows a "select at least one item" toast instead of
 * submitting.
 */
package com.ralbemex.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

/**
*
* 筛选点击监听
* 
*/
class IntelligentFilterClickListener implements View.OnClickListener {

	final IntelligentFilterView filterView;

	IntelligentFilterClickListener(IntelligentFilterView intelligentFilterView) {
		filterView = intelligentFilterView;
	}

	@Override
	public void onClick(View v) {
		if (filterView.submitListener != null) {
			String selecteds = filterView.getSelecteds();
			if (!filterView.filterData.isNullAble() && TextUtils.isEmpty(selecteds)) {
				Toast.makeText(filterView.context, "请至少选择一项", Toast.LENGTH_SHORT).show();
			} else {
				filterView.submitListener.onSubmit(selecteds);
			}
		}
	}
}
