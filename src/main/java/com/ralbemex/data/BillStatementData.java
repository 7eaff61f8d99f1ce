/*
 * One month's statement: a month string, a total-money string, and a list of BillStatementItemData
 * entries, one per spending type. The constructor starts with empty strings and an empty list.
 */
package com.ralbemex.data;

import java.util.ArrayList;

public class BillStatementData {
    private String mMonth;
    private String mTotalMoney;
    private ArrayList<BillStatementItemData> mTypeList;
    
    public BillStatementData(){
        mMonth = "";
        mTotalMoney = "";
        mTypeList = new ArrayList<BillStatementItemData>();
    }
    
    public String getMonth() {
        return mMonth;
    }
    public void setMonth(String month) {
        mMonth = month;
    }
    public String getTotalMoney() {
        return mTotalMoney;
    }
    public void setTotalMoney(String totalMoney) {
        mTotalMoney = totalMoney;
    }
    /**
     * This is the same list object for the object's whole life, because resetTypeList refills it
     * rather than replacing it.
     */
    public ArrayList<BillStatementItemData> getTypeList() {
        return mTypeList;
    }
    
    /**
     * The elements are copied into the existing list, so the caller's list is never aliased and
     * any list reference taken earlier from getTypeList still reflects the new contents. A null
     * argument throws NullPointerException in addAll after clear has already emptied the list.
     */
    public void resetTypeList(ArrayList<BillStatementItemData> list){
        mTypeList.clear();
        mTypeList.addAll(list);
    }
    
    public void addItemToTypeList(BillStatementItemData data){
        mTypeList.add(data);
    }
}
