/*
 * Shows a two-level filter inflated from view_region: a parent FilterAdapter list in icon mode and
 * a child list in text mode. setData copies the parent items and one child list per parent, then
 * shows the children of parentIndex. selectIndexes moves both highlights and swaps in the chosen
 * parent's children. Taps in either list go to MultiLeftSelectListener or
 * MultiRightSelectListener, which receive this view.
 */
package com.ralbemex.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralbemex.data.FilterItemData;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;

public class FilterViewMulti extends LinearLayout implements FilterActionListener {
	FilterCallback listener;
	ArrayList<FilterItemData> parentItems;
	ArrayList<ArrayList<FilterItemData>> childItems;
	FilterAdapter parentAdapter;
	FilterAdapter childAdapter;
	private ListView parentListView;
	ListView childListView; 
	int parentIndex = 0;
	int selectedIndex = 0;
	int childIndex = 0;
	String allLabel="全部";
	public FilterViewMulti(Context context) {
		super(context);
		parentItems = new ArrayList<FilterItemData>();
		childItems = new ArrayList<ArrayList<FilterItemData>>();
		initView(context);
	}
	public FilterViewMulti(Context context, AttributeSet attrs) {
		super(context, attrs);
		parentItems = new ArrayList<FilterItemData>();
		childItems = new ArrayList<ArrayList<FilterItemData>>();
		initView(context);
	}
	
	/**
	 * Sets both parentIndex and selectedIndex to index, so a later setData shows the same parent's
	 * children.
	 */
	public void selectIndexes(int index,int childIndex)
	{
		selectedIndex = index;
		parentIndex = index;
		this.childIndex=childIndex;
		// index must be a valid position in childItems, or get throws.
		ArrayList<FilterItemData> datas = childItems.get(selectedIndex);
    	childAdapter.setItems(datas);
    	parentAdapter.setSelectedPosition(selectedIndex);
    	childAdapter.setSelectedPosition(this.childIndex);
    	parentAdapter.notifyDataSetChanged();
    	childAdapter.notifyDataSetChanged();
	}
	private void initView(Context context) {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.view_region, this, true);
		parentListView = (ListView) findViewById(R.id.parent_listView);
		childListView = (ListView) findViewById(R.id.child_listView);
		parentAdapter = new FilterAdapter(context, true);
        parentListView.setAdapter(parentAdapter);
        parentAdapter.setItemListener(new MultiLeftSelectListener(this));
        
        childAdapter = new FilterAdapter(context, false);
        childListView.setAdapter(childAdapter);
        childAdapter.setItemListener(new MultiRightSelectListener(this));
	}
	public String getShowText() {
		return "";
	}
	
	public void setData(ArrayList<FilterItemData> items,ArrayList<ArrayList<FilterItemData>> childItems){
		parentItems.clear();
		parentItems.addAll(items);
		
		this.childItems.clear();
		this.childItems.addAll(childItems);

		if(parentItems.size() > 0){
			parentAdapter.setSelectedPosition(this.parentIndex);
			parentAdapter.setItems(parentItems);
			parentAdapter.notifyDataSetChanged();			
		}
		if(this.childItems.size() > 0){
	    	// childItems must have an entry at parentIndex, which stays 0 until selectIndexes
	    	// changes it.
	    	childAdapter.setItems(this.childItems.get(this.parentIndex));
	    	childAdapter.notifyDataSetChanged();			
		}
	}
	
	public void setFilterViewListener(FilterCallback callback){
		listener = callback;
	}
	
	/**
	 * Both hooks are empty, so this view ignores FilterTabView opening and closing its popup.
	 */
	@Override
	public void onConfirm() {
	}
	@Override
	public void onCancel() {
	}
}
