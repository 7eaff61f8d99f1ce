package com.ralbemex.data;

/**
 * A bank offering offline card applications, read by Gson.
 */
public class UnlineBankData {
    private String bankId;
    private String bankName;
    private String desc;

    public String getBankId() {
        return bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public String getDesc() {
        return desc;
    }
}
