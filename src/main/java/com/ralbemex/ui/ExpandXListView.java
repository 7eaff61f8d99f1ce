package com.ralbemex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.huishuakapa6.credit.R;

/**
 * An expandable list that keeps every group open: it opens them all when an adapter is set and,
 * while refreshOnDataChange is set, again whenever the adapter's data changes. Its first header
 * is an XListViewHeader, closed, whose full height is recorded after the first layout.
 */
public class ExpandXListView extends ExpandableListView {
	/**
	 * The header's content, which keeps its full height while the header is closed.
	 */
	View headerContent;
	int headerHeight;
	boolean refreshOnDataChange = true;

	public ExpandXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		XListViewHeader header = new XListViewHeader(context);
		header.initView();
		headerContent = header.findViewById(R.id.xlistview_header_content);
		addHeaderView(header);
		getViewTreeObserver().addOnGlobalLayoutListener(new ExpandHeightListener(this));
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		if (adapter != null) {
			adapter.registerDataSetObserver(new ExpandDataSetObserver(this));
			post(new ExpandListRefreshTask(this));
		}
	}

	/**
	 * Opens every group of the adapter.
	 */
	void refreshList() {
		ExpandableListAdapter adapter = getExpandableListAdapter();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			expandGroup(i);
		}
	}
}
