/*
 * Holds one product as read from JSON. The descriptive fields have getters only, so Gson writes
 * them straight into the fields and this class never changes them afterwards. The four support
 * counts are the only settable values: they start at 0, and a caller copies the vote totals in
 * after parsing and before any chart reads them. Most values, rates and money amounts included,
 * are strings, so callers parse them before doing arithmetic.
 */
package com.ralbemex.data;

/**
 * One P2P finance product, read by Gson. The support counts (profit, convenience, in time, safe)
 * are filled in from the vote data.
 */
public class FinancialProductBean {
    private String pid;
    private String pName;
    private String pLogo;
    private String yearRate;
    private String dayProfit;
    /**
     * The only int among the descriptive fields, so products can be compared by it without
     * parsing.
     */
    private int pPriority;
    private String historyDate;
    private String historyProfit;
    private String pMinValue;
    private String pCachNum;
    private String pCachTime;
    private String pBindFund;
    private String pBackground;
    private String pAnalysis;
    private String startPerson;
    /**
     * Vote counts stay 0 until set, and nothing here keeps them in step with the vote data, so
     * refresh all four together.
     */
    private int profitNum;
    private int convenienceNum;
    private int inTimeNum;
    private int safeNum;

    public String getPid() {
        return pid;
    }

    public String getPName() {
        return pName;
    }

    public String getPLogo() {
        return pLogo;
    }

    public String getYearRate() {
        return yearRate;
    }

    public String getDayProfit() {
        return dayProfit;
    }

    public int getPPriority() {
        return pPriority;
    }

    public String getHistoryDate() {
        return historyDate;
    }

    public String getHistoryProfit() {
        return historyProfit;
    }

    public String getPMinValue() {
        return pMinValue;
    }

    public String getPCachNum() {
        return pCachNum;
    }

    public String getPCachTime() {
        return pCachTime;
    }

    public String getPBindFund() {
        return pBindFund;
    }

    public String getPBackground() {
        return pBackground;
    }

    public String getPAnalysis() {
        return pAnalysis;
    }

    public String getStartPerson() {
        return startPerson;
    }

    public int getProfitNum() {
        return profitNum;
    }

    public void setProfitNum(int profitNum) {
        this.profitNum = profitNum;
    }

    public int getConvenienceNum() {
        return convenienceNum;
    }

    public void setConvenienceNum(int convenienceNum) {
        this.convenienceNum = convenienceNum;
    }

    public int getInTimeNum() {
        return inTimeNum;
    }

    public void setInTimeNum(int inTimeNum) {
        this.inTimeNum = inTimeNum;
    }

    public int getSafeNum() {
        return safeNum;
    }

    public void setSafeNum(int safeNum) {
        this.safeNum = safeNum;
    }
}
