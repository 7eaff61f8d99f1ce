/*
 * Groups a titled section, identified by an int partId, with a list of ApplyCardInfoItemData
 * entries, and the group is serializable as a whole.
 */
package com.ralbemex.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ApplyCardInfoData implements Serializable {

    private String title;
    private List<ApplyCardInfoItemData> itemList;
    private int partId;

    public ApplyCardInfoData(String title, int partId) {
        super();
        this.title = title;
        this.partId = partId;
    	// The list starts out empty, so callers can add to getItemList() without a null check.
    	// setItemList can later replace it with another list or with null.
    	this.itemList = new ArrayList<ApplyCardInfoItemData>();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ApplyCardInfoItemData> getItemList() {
        return itemList;
    }

    public void setItemList(List<ApplyCardInfoItemData> itemList) {
        this.itemList = itemList;
    }

    public int getPartId() {
		return partId;
	}

	public void setPartId(int partId) {
		this.partId = partId;
	}
}
