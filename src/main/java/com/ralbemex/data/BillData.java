/*
 * Pairs a bill's BillTitleData with its BillDetailData rows. The constructor creates both, so
 * neither getter returns null unless setTitleData(null) is called.
 */
package com.ralbemex.data;

import java.util.ArrayList;

public class BillData{
    
    private BillTitleData mTitleData;
    private ArrayList<BillDetailData> mBillDetailList;
    public BillData(){
        mTitleData = new BillTitleData();
        mBillDetailList = new ArrayList<BillDetailData>();
    }
    
    public void setTitleData(BillTitleData data){
        mTitleData = data;
    }
    public BillTitleData getTitleData(){
        return mTitleData;
    }
    
    public void addDetailItemToList(BillDetailData data){
        mBillDetailList.add(data);
    }
    /**
     * Returns the internal list itself, so changes a caller makes to it change this bill's rows.
     */
    public ArrayList<BillDetailData> getBillDetailList(){
        return mBillDetailList;
    }
}
