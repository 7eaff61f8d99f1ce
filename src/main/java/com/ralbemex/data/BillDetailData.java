/*
 * One bill detail row: day, description, money and type, all as strings, so nothing here parses or
 * checks amounts or dates. All four stay null until their setters run.
 */
package com.ralbemex.data;

public class BillDetailData {
    private String mDay;
    private String mDesc;
    private String mMoney;
    private String mType;
    
    public BillDetailData(){
    }
    
    public void setDay(String day){
        mDay = day;
    }
    public String getDay(){
        return mDay;
    }
    
    public void setDesc(String desc){
        mDesc = desc;
    }
    public String getDesc(){
        return mDesc;
    }
    
    public void setMoney(String money){
        mMoney = money;
    }
    public String getMoney(){
        return mMoney;
    }
    
    public void setType(String type){
        mType = type;
    }
    public String getType(){
        return mType;
    }
}
