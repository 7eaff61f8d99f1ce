/*
 * Gathers one credit report login and everything read from that report into a single Serializable
 * object, so it can be handed on whole. The header values are flat properties. The four sections
 * hang off it as separate CreditRecord, LoanRecord, CommonalityRecord and QueryRecord references,
 * stored exactly as the setters receive them, so this object shares them with whoever built it.
 * Serializing it also requires those four types to be serializable. Every property starts at null
 * or zero until set.
 */
package com.ralbemex.data;

import java.io.Serializable;
import java.util.Date;

/**
 * One credit report account: the login name, the report header (holder, id card, marital status,
 * count of defaults) and its four record sections.
 */
public class CreditInfoAccountData implements Serializable {
    private String account;
    /**
     * java.util.Date is mutable and is stored and returned by reference, so changing the returned
     * Date changes this object's value.
     */
    private Date lastUpdateTime;
    private int reportNum;
    private int state;
    private String reportId;
    /**
     * Stored on its own rather than computed from the sections, so whoever fills the sections must
     * also set it to match.
     */
    private int badPointsNum;
    private String name;
    private String maritalStatus;
    private String idCardNum;
    private String idCardType;
    private CreditRecord creditRecord;
    private LoanRecord loanRecord;
    private CommonalityRecord commonalityRecord;
    private QueryRecord queryRecord;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public Date getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Date lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getReportNum() {
        return reportNum;
    }

    public void setReportNum(int reportNum) {
        this.reportNum = reportNum;
    }

    public int getState() {
        return state;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public int getBadPointsNum() {
        return badPointsNum;
    }

    public void setBadPointsNum(int badPointsNum) {
        this.badPointsNum = badPointsNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getIdCardNum() {
        return idCardNum;
    }

    public void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }

    public void setIdCardType(String idCardType) {
        this.idCardType = idCardType;
    }

    public CreditRecord getCreditRecord() {
        return creditRecord;
    }

    public void setCreditRecord(CreditRecord creditRecord) {
        this.creditRecord = creditRecord;
    }

    public LoanRecord getLoanRecord() {
        return loanRecord;
    }

    public void setLoanRecord(LoanRecord loanRecord) {
        this.loanRecord = loanRecord;
    }

    public CommonalityRecord getCommonalityRecord() {
        return commonalityRecord;
    }

    public void setCommonalityRecord(CommonalityRecord commonalityRecord) {
        this.commonalityRecord = commonalityRecord;
    }

    public QueryRecord getQueryRecord() {
        return queryRecord;
    }

    public void setQueryRecord(QueryRecord queryRecord) {
        this.queryRecord = queryRecord;
    }
}
