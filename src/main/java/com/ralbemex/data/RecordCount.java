package com.ralbemex.data;

/**
 * Paging of a list response: page number (pn), page size (ps), total pages (tp) and total
 * records (tr).
 */
public class RecordCount {
    private int pn;
    private int ps;
    private int tp;
    private int tr;

    public int getPn() {
        return pn;
    }

    public void setPn(int pn) {
        this.pn = pn;
    }

    public int getPs() {
        return ps;
    }

    public void setPs(int ps) {
        this.ps = ps;
    }

    public int getTp() {
        return tp;
    }

    public void setTp(int tp) {
        this.tp = tp;
    }

    public void setTr(int tr) {
        this.tr = tr;
    }
}
