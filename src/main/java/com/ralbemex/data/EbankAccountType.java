package com.ralbemex.data;

import java.io.Serializable;

/**
 * One way to log in to a bank's e-bank: the account label and password hint, the extra
 * attributes the bank needs and whether an image code or phone code is asked for.
 */
public class EbankAccountType implements Serializable {
    private String accountTypeName;
    private String passwordHint;
    private String attribute1;
    private String attribute2;
    private boolean showAuthCode;
    private boolean phoneCode;

    public String getAccountTypeName() {
        return accountTypeName;
    }

    public void setAccountTypeName(String accountTypeName) {
        this.accountTypeName = accountTypeName;
    }

    public String getPasswordHint() {
        return passwordHint;
    }

    public void setPasswordHint(String passwordHint) {
        this.passwordHint = passwordHint;
    }

    public String getAttribute1() {
        return attribute1;
    }

    public void setAttribute1(String attribute1) {
        this.attribute1 = attribute1;
    }

    public String getAttribute2() {
        return attribute2;
    }

    public void setAttribute2(String attribute2) {
        this.attribute2 = attribute2;
    }

    public boolean isShowAuthCode() {
        return showAuthCode;
    }

    public void setShowAuthCode(boolean showAuthCode) {
        this.showAuthCode = showAuthCode;
    }

    public void setPhoneCode(boolean phoneCode) {
        this.phoneCode = phoneCode;
    }
}
