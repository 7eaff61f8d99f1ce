/*
 * Describes one selectable option of a filter: an int id, a display name and four flags for
 * default selection, current selection, a star hint and exclusivity with other options. Longer
 * constructors set more of these fields and leave the rest false. clone copies all six fields into
 * a new instance.
 */
package com.ralbemex.data;

import java.io.Serializable;

public class IntelligentFilterItemData implements Serializable{

	private int itemId;
	private String itemName;
	
	private boolean defaultSelected = false;
	/**
	 * Kept apart from defaultSelected, so the current choice can change while the default stays as
	 * it was built; its setter is setIsSelected.
	 */
	private boolean isSelected = false;
	
	//是否为星星的提示
	private boolean isStarItem = false;
	//是否和其它选项互斥
	private boolean mutuallyExclusive = false;
	
	
	public IntelligentFilterItemData() {
		
	}
	
	public IntelligentFilterItemData(int itemId, String itemName){
		this.itemId = itemId;
		this.itemName = itemName;
	}
	
	public IntelligentFilterItemData(int itemId, String itemName, boolean defaultSelected){
		this.itemId = itemId;
		this.itemName = itemName;
		this.defaultSelected = defaultSelected;
	}
	
	public IntelligentFilterItemData(int itemId, String itemName, boolean defaultSelected, boolean isSelected){
		this.itemId = itemId;
		this.itemName = itemName;
		this.defaultSelected = defaultSelected;
		this.isSelected = isSelected;
	}
	
	public IntelligentFilterItemData(int itemId, String itemName, boolean defaultSelected, boolean isSelected, boolean isStarItem){
		this.itemId = itemId;
		this.itemName = itemName;
		this.defaultSelected = defaultSelected;
		this.isSelected = isSelected;
		this.isStarItem = isStarItem;
	}
	
	public IntelligentFilterItemData(int itemId, String itemName, boolean defaultSelected, boolean isSelected, boolean isStarItem, boolean mutuallyExclusive){
		// Reuses the five-argument constructor, then adds the exclusivity flag.
		this(itemId, itemName, defaultSelected, isSelected, isStarItem);
		this.mutuallyExclusive = mutuallyExclusive;
	}
	
	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public boolean isDefaultSelected() {
		return defaultSelected;
	}

	public void setDefaultSelected(boolean defaultSelected) {
		this.defaultSelected = defaultSelected;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	
	public boolean isStarItem() {
		return isStarItem;
	}

	public void setIsStarItem(boolean isStarItem) {
		this.isStarItem = isStarItem;
	}

	public boolean isMutuallyExclusive() {
		return mutuallyExclusive;
	}

	public void setMutuallyExclusive(boolean mutuallyExclusive) {
		this.mutuallyExclusive = mutuallyExclusive;
	}

	@Override
	public IntelligentFilterItemData clone() {
		return new IntelligentFilterItemData(getItemId(), itemName, 
				defaultSelected, isSelected(), isStarItem(), mutuallyExclusive);
	}	
	
	
}
