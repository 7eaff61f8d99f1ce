/*
 * Serializable holder that pairs one login type id and name with a list of account types; it is
 * either built whole through the three-argument constructor or created empty and filled field by
 * field.
 */
package com.ralbemex.data;

import java.io.Serializable;
import java.util.List;

public class EbankLoginType implements Serializable {

    private int loginTypeId;
    private String loginTypeName;
    /**
     * Stays null until assigned, because neither the no-argument constructor nor a field
     * initializer creates a list.
     */
    private List<EbankAccountType> accountTypeList;

    public EbankLoginType() {
    }

    /**
     * Stores the given list reference itself, so later changes the caller makes to that list show
     * through getAccountTypeList.
     */
    public EbankLoginType(int loginTypeId, String loginTypeName, List<EbankAccountType> accountTypeList) {
        this.loginTypeId = loginTypeId;
        this.loginTypeName = loginTypeName;
        this.accountTypeList = accountTypeList;
    }

    public int getLoginTypeId() {
        return loginTypeId;
    }

    public void setLoginTypeId(int loginTypeId) {
        this.loginTypeId = loginTypeId;
    }

    public String getLoginTypeName() {
        return loginTypeName;
    }

    public void setLoginTypeName(String loginTypeName) {
        this.loginTypeName = loginTypeName;
    }

    public List<EbankAccountType> getAccountTypeList() {
        return accountTypeList;
    }

    public void setAccountTypeList(List<EbankAccountType> accountTypeList) {
        this.accountTypeList = accountTypeList;
    }


}
