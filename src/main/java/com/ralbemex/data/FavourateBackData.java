/*
 * Serializable carrier that bundles a backType int with a list of SupermarketData, a list of
 * MainQuickData coupon entries and a set of card move ids; toString renders all four fields in one
 * line.
 */
package com.ralbemex.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;

public class FavourateBackData implements Serializable{


    /**
     * Public as well as wrapped by a getter and setter, so other code can change it directly
     * without calling setBackType.
     */
    public int backType;
    public int getBackType() {
        return backType;
    }

    public void setBackType(int backType) {
        this.backType = backType;
    }


    private ArrayList<SupermarketData> mSupermarketData;

    private ArrayList<MainQuickData> mCouponDatas;
    /**
     * A HashSet keeps each id at most once, so adding a duplicate leaves the set unchanged; like
     * both lists, it is null until set.
     */
    private HashSet<String> mCardMoveIds;

    public ArrayList<SupermarketData> getmSupermarketData() {
        return mSupermarketData;
    }

    /**
     * Stores the caller's list reference, not a copy.
     */
    public void setmSupermarketData(ArrayList<SupermarketData> mSupermarketData) {
        this.mSupermarketData = mSupermarketData;
    }

    public ArrayList<MainQuickData> getmCouponDatas() {
        return mCouponDatas;
    }

    public void setmCouponDatas(ArrayList<MainQuickData> mCouponDatas) {
        this.mCouponDatas = mCouponDatas;
    }

    public HashSet<String> getmCardMoveIds() {
        return mCardMoveIds;
    }

    public void setmCardMoveIds(HashSet<String> mCardMoveIds) {
        this.mCardMoveIds = mCardMoveIds;
    }

    @Override
    public String toString() {
        return "FavourateBackData{" +
                "backType=" + backType +
                ", mCardMoveIds=" + mCardMoveIds +
                ", mCouponDatas=" + mCouponDatas +
                ", mSupermarketData=" + mSupermarketData +
                '}';
    }
}
