package com.ralbemex.data;

import java.io.Serializable;

/**
 * One row of the card application summary. pageId picks the screen that edits it, showValue
 * is the text shown and value the raw value sent back.
 */
public class ApplyCardInfoItemData implements Serializable {
    private int pageId;
    private String title;
    private String propertyName;
    private String showValue;
    private String value;
    private boolean showEdit;
    private boolean editable;
    private int index;

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getShowValue() {
        return showValue;
    }

    public void setShowValue(String showValue) {
        this.showValue = showValue;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setShowEdit(boolean showEdit) {
        this.showEdit = showEdit;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
