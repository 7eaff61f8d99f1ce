/*
 * Mutable filter entry, not Serializable, holding a title, a subtitle, a key, a parent flag and an
 * icon int.
 */
package com.ralbemex.data;

public class FilterItemData {
    /**
     * The text fields start as empty strings rather than null, mIsParent starts true and
     * mLeftIcorn starts at -1.
     */
    private String mSubTitle = "";
    private String mTitle = "";
    private String mKey = "";
    private boolean mIsParent = true;
    private int mLeftIcorn = -1;

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public String getKey() {
        return mKey;
    }

    public void setIsParent(boolean isParent) {
        mIsParent = isParent;
    }

    public boolean getIsParent() {
        return mIsParent;
    }

    /**
     * Accepts any int; until this is called, getLeftIcorn returns -1.
     */
    public void setLeftIcorn(int icorn) {
        mLeftIcorn = icorn;
    }

    public int getLeftIcorn() {
        return mLeftIcorn;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public void setSubTitle(String subTitle) {
        mSubTitle = subTitle;
    }
}
