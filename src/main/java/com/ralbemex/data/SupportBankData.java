/*
 * Holds one bank's id and name, two support flags and a list of login types. Its second
 * constructor sets everything except the flags.
 */
package com.ralbemex.data;

import java.io.Serializable;
import java.util.List;

public class SupportBankData implements Serializable {
    private String bankId;
    private String bankName;

    /**
     * This flag and supportEbank are boxed and default to true, so a new object reports support
     * until told otherwise. Setting either to null makes its getter return null, and unboxing that
     * into a boolean throws.
     */
    private Boolean supportEmail = true;

    private Boolean supportEbank = true;

    /**
     * Held by reference as passed in, and null when the no-argument constructor is used.
     */
    private List<EbankLoginType> loginTypeList;

    public SupportBankData() {
    }

    public SupportBankData(String bankId, String bankName, List<EbankLoginType> loginTypeList) {
        super();
        this.bankId = bankId;
        this.bankName = bankName;
        this.loginTypeList = loginTypeList;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public List<EbankLoginType> getLoginTypeList() {
        return loginTypeList;
    }

    public void setLoginTypeList(List<EbankLoginType> loginTypeList) {
        this.loginTypeList = loginTypeList;
    }

    public Boolean getSupportEmail() {
        return supportEmail;
    }

    public void setSupportEmail(Boolean supportEmail) {
        this.supportEmail = supportEmail;
    }

    public Boolean getSupportEbank() {
        return supportEbank;
    }

    public void setSupportEbank(Boolean supportEbank) {
        this.supportEbank = supportEbank;
    }

}
