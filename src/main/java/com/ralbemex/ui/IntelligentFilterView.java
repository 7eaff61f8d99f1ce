/*
 * Shows a titled list of selectable filter options with a submit button, and keeps the selection
 * state in the flags of the IntelligentFilterData it is given. setFilterData must be called before
 * any selection method, because those methods read filterData's item list directly. It fills the
 * texts, picks a linear or grid layout by column count, and attaches a new adapter with a select
 * listener bound to this view. selectItem applies the single-select, multi-select, at-least-one
 * and mutually exclusive rules by clearing flags on the list entries and then copying the clicked
 * item's selected state onto its matching entry. getSelecteds turns the current flags into a
 * comma-joined id string.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbemex.adapter.IntelligentFilterAdapter;
import com.ralbemex.data.IntelligentFilterData;
import com.ralbemex.data.IntelligentFilterItemData;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

public class IntelligentFilterView extends LinearLayout{
	Context context;
	IntelligentFilterData filterData;
	IntelligentFilterAdapter adapter;
	
	private TextView subtitleView;
	private TextView submitButton;
	private TextView extraTipView;
	private UnmovableRecyclerView itemRecyclerView;
	private GridSpaceItemDecoration spaceDecoration;
	
	OnSubmitListener submitListener;
	
	private OnStarClickListener starClickListener;

	
	public IntelligentFilterView(Context context) {
		this(context, null);
	}
	
	public IntelligentFilterView(Context context,  AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();		
	}
		
	public void setOnSubmitListener(OnSubmitListener listener){
		this.submitListener = listener;
	}

	private void initViews(){
		// Inflating with attachToRoot set to true makes this LinearLayout the parent of the
		// layout, so the findViewById calls below search this view's own children.
		LayoutInflater.from(context).inflate(R.layout.intelligent_filter_view, this, true);
		
		subtitleView = (TextView) findViewById(R.id.filter_subtitle);
		submitButton = (TextView) findViewById(R.id.filter_submit_btn);
		extraTipView = (TextView) findViewById(R.id.filter_extraTip);
		itemRecyclerView = (UnmovableRecyclerView) findViewById(R.id.fitler_recyclerview);
		
		submitButton.setOnClickListener(new IntelligentFilterClickListener(this));
	}
	
	public void setFilterData(IntelligentFilterData filterData){
		this.filterData = filterData;
		bindData();
	}
	
	private void bindData(){
		if(filterData != null){		
			if(!TextUtils.isEmpty(filterData.getSubTitle())){
				subtitleView.setText(filterData.getSubTitle());
				subtitleView.setVisibility(View.VISIBLE);
			}else{
				subtitleView.setVisibility(View.GONE);
			}
			
			submitButton.setText(filterData.getBtnText());
			
			if(!TextUtils.isEmpty(filterData.getExtraTip())){
				extraTipView.setText(filterData.getExtraTip());
				extraTipView.setVisibility(View.VISIBLE);
			}else{
				extraTipView.setVisibility(View.GONE);
			}			
						
			// The decoration from a previous bind is dropped first, so repeated setFilterData
			// calls do not stack spacing decorations on top of each other.
			if(spaceDecoration != null){
				itemRecyclerView.removeItemDecoration(spaceDecoration);
				spaceDecoration = null;
			}
			// A column count of 1 uses a plain vertical list with no spacing. Any other count,
			// such as 3, builds a 3-column grid whose cells are spaced by the
			// applycard_info_item_space dimension.
			if(filterData.getColumNum() == 1){
				itemRecyclerView.setLayoutManager(new MeasuringLinearLayoutManager(context));
			}else{
				itemRecyclerView.setLayoutManager(new MeasuringGridLayoutManager(context, filterData.getColumNum()));
				int space = (int) getResources().getDimension(R.dimen.applycard_info_item_space);
				spaceDecoration = new GridSpaceItemDecoration(filterData.getColumNum(), space);
				itemRecyclerView.addItemDecoration(spaceDecoration);
			}

			
			// A fresh adapter is built on every bind, and its select listener is registered again
			// each time.
			adapter = new IntelligentFilterAdapter(context, filterData);

			itemRecyclerView.setAdapter(adapter);
						
			adapter.setOnFilterItemClickListener(new IntelligentFilterSelectListener(this));
		}
	}
	
	/**
	 * Returns early without changes for a null item, a missing filterData or an empty item list.
	 * itemData carries the selected state to apply, and its id is matched against the list entries
	 * that getSelecteds reads.
	 */
	public void selectItem(IntelligentFilterItemData itemData){   //选中某一项,更新筛选数据
		if(itemData == null || TextUtils.isEmpty(String.valueOf(itemData.getItemId()))
				|| filterData == null || !Utility.isListNotEmpty(filterData.getItemDataList())){
			return;
		}
		
		if(filterData.isMultiSelect()){  //可多选
			if(!filterData.isNullAble()){   //不允许完全不选(至少选择一项)
				if(getSelectedNum() <= 1){ //当前只有一项被选中
					int selectedId = getOnlyoneSelectedItemId();
					// getOnlyoneSelectedItemId returns -1 when nothing is selected, so this only
					// blocks the click when the clicked item is the single selected entry.
					if(selectedId > -1 && selectedId == itemData.getItemId()){//当前被选中的为唯一一项且为被点击的item
						Toast.makeText(context, "至少选择一项", Toast.LENGTH_SHORT).show();
						return;
					}
				}
			}
			
			// Picking an exclusive item clears every flag, while picking an ordinary item clears
			// only the exclusive ones. After this step, an exclusive item is not left selected
			// next to another item.
			if(itemData.isMutuallyExclusive()){ //被点击项为互斥项	
				clearSelection();
			}else{
				clearMutuallyExclusiveSelection();    //清除互斥项的选中状态
			}
			
			updateItemSelection(itemData);     //更新当前点击的项
		}else{          //不可多选
			// In single-select mode, an id of zero or below counts as no selection. Clicking the
			// item that is already selected changes nothing; otherwise all flags are cleared and
			// the clicked item's state is copied in.
			if( getOnlyoneSelectedItemId() <= 0 || getOnlyoneSelectedItemId() != itemData.getItemId()){ //当前没有选中项或被选中项为其他项,更新item数据;当前选中项为当前点击项时不变化
				clearSelection();
				updateItemSelection(itemData);
			}
		}
	}
	
	/**
	 * Copies itemData's selected flag onto the first entry with the same id and stops; if no entry
	 * matches, nothing changes. The star listener fires only when that flag is true and the item
	 * is a star item.
	 */
	public void updateItemSelection(IntelligentFilterItemData itemData){   //更新某一item数据
		for(int i=0; i<filterData.getItemDataList().size(); i++){
			if(itemData.getItemId() == filterData.getItemDataList().get(i).getItemId()){
				filterData.getItemDataList().get(i).setIsSelected(itemData.isSelected());
				if(itemData.isSelected() && itemData.isStarItem() && starClickListener != null){
					//点击数据为明星数据且被选中
					starClickListener.onStarClicked(itemData);
				}
				break;
			}
		}
	}
	
	public void clearSelection(){              //清除被选中数据
		for(int i=0; i<filterData.getItemDataList().size(); i++){
			if(filterData.getItemDataList().get(i).isSelected()){
				filterData.getItemDataList().get(i).setIsSelected(false);
			}
		}
	}
	
	public void clearMutuallyExclusiveSelection(){     //清除互斥项
		for(int i=0; i<filterData.getItemDataList().size(); i++){
			if(filterData.getItemDataList().get(i).isMutuallyExclusive() && filterData.getItemDataList().get(i).isSelected()){
				filterData.getItemDataList().get(i).setIsSelected(false);
			}
		}
	}
	
	public int getSelectedNum(){    //获取被选中的个数
		int selectedNum = 0;
		for(int i=0; i<filterData.getItemDataList().size(); i++){
			if(filterData.getItemDataList().get(i).isSelected()){
				selectedNum ++;
			}
		}
		return selectedNum;
	}
	
	/**
	 * Returns the id of the first selected entry in list order, or -1 when none is selected. When
	 * several are selected, only the first is reported.
	 */
	public int getOnlyoneSelectedItemId(){
		int selectedItemId = -1;
		for(int i=0; i<filterData.getItemDataList().size(); i++){
			if(filterData.getItemDataList().get(i).isSelected()){
				selectedItemId = filterData.getItemDataList().get(i).getItemId();
				break;
			}
		}
		return selectedItemId;
	}
	
	/**
	 * With ids 3 and 7 selected, the builder holds "3,7," and the trailing comma is cut, returning
	 * "3,7". With nothing selected, the result is an empty string.
	 */
	public String getSelecteds(){   //获取被选中的数据Id列表
		StringBuilder stringBuilder = new StringBuilder();
		for(int i=0; i<filterData.getItemDataList().size(); i++){
			if(filterData.getItemDataList().get(i).isSelected()){
				stringBuilder.append(filterData.getItemDataList().get(i).getItemId()+",");
			}
		}

		if(!TextUtils.isEmpty(stringBuilder)){    //当有值时
			return stringBuilder.substring(0, stringBuilder.lastIndexOf(","));   //去掉字符串末尾的","
		}else{
			return stringBuilder.toString();
		}
	}
	
	public interface OnSubmitListener{
		void onSubmit(String selecteds);
	}
	
	public void setOnStarClickListener(OnStarClickListener listener){
		this.starClickListener = listener;
	}

	public interface OnStarClickListener{
		void onStarClicked(IntelligentFilterItemData starItemData);
	}
}
