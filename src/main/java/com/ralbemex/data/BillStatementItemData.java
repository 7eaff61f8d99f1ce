/*
 * One spending type within a monthly statement: a type id, a type name and the amount. All three
 * are strings that stay null until set.
 */
package com.ralbemex.data;

public class BillStatementItemData {
    private String mTypeId;//类型ID
    private String mTypeName;//类型名字
    private String mMoney;//花费金额
    
    public BillStatementItemData(){
    }
    
    public void setTypeId(String typeId){
        mTypeId = typeId;
    }
    public String getTypeId(){
        return mTypeId;
    }
    
    public void setTypeName(String typeName){
        mTypeName = typeName;
    }
    public String getTypeName(){
        return mTypeName;
    }
    
    /**
     * The amount is kept as a String, so no rounding or number parsing happens in this class.
     */
    public void setMoney(String money){
        mMoney = money;
    }
    public String getMoney(){
        return mMoney;
    }
}
