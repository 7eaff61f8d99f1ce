/*
 * Plain holder for one bank sale list item: a logo int, a bank name and the sale content text.
 */
package com.ralbemex.data;

public class BankSaleItemData {
    /**
     * mBKLogo starts at -1 rather than 0, and mSaleContent starts as "" rather than null.
     * mBankName stays null until setBankName runs.
     */
    private int mBKLogo = -1;//银行图标
    private String mBankName;//银行名
    private String mSaleContent = "";//活动内容

    public void setBKLogo(int logo){
        mBKLogo = logo;
    }
    public int getBkLogo(){
        return mBKLogo;
    }

    public void setSaleContent(String content){
        mSaleContent = content;
    }
    public String getSaleContent(){
        return mSaleContent;
    }

    public void setBankName(String bankName){
        mBankName = bankName;
    }
    public String getBankName(){
        return mBankName;
    }
}
