/*
 * Serializable bundle of five string fields read and written through plain getters and setters,
 * with no validation or conversion between them.
 */
package com.ralbemex.data;

import java.io.Serializable;

public class FavorableInfoData implements Serializable {
    private String ctitle;
    private String cpicurl;
    private String curl;
    private String ibankid;
    /**
     * Kept as a String rather than a number, so any arithmetic on it requires the caller to parse
     * it first.
     */
    private String ipraisenum;
    public String getCtitle() {
        return ctitle;
    }
    public void setCtitle(String ctitle) {
        this.ctitle = ctitle;
    }
    public String getCpicurl() {
        return cpicurl;
    }
    public void setCpicurl(String cpicurl) {
        this.cpicurl = cpicurl;
    }
    public String getCurl() {
        return curl;
    }
    public void setCurl(String curl) {
        this.curl = curl;
    }
    public String getIbankid() {
        return ibankid;
    }
    public void setIbankid(String ibankid) {
        this.ibankid = ibankid;
    }
    public String getIpraisenum() {
        return ipraisenum;
    }
    public void setIpraisenum(String ipraisenum) {
        this.ipraisenum = ipraisenum;
    }

}
