/*
 * Holds the activation routes of one card as bean properties that a JSON reader fills through the
 * setters, matched by field name, while a screen reads them back through the getters. The nested
 * BankActionType carries one e-bank route, and the outer object owns the list of them. Because
 * both classes are Serializable, the whole tree can travel in an Intent or Bundle, provided the
 * list's own implementation is serializable too.
 */
package com.ralbemex.data;

import java.io.Serializable;
import java.util.List;

/**
 * How a card is activated, parsed by fastjson from the cactivation JSON: phone, SMS, web
 * page, note and the e-bank steps.
 */
public class CardActivationDetailData implements Serializable {
    /**
     * Any route the JSON leaves out keeps its default null, so readers check each one before
     * showing it.
     */
    private String phone;
    private String smscontent;
    private String smsphone;
    private String web;
    private String note;
    /**
     * Kept in the order the setter received, and null when the key was absent.
     */
    private List<BankActionType> ebank;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSmscontent() {
        return smscontent;
    }

    public void setSmscontent(String smscontent) {
        this.smscontent = smscontent;
    }

    public String getSmsphone() {
        return smsphone;
    }

    public void setSmsphone(String smsphone) {
        this.smsphone = smsphone;
    }

    public String getWeb() {
        return web;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public List<BankActionType> getEbank() {
        return ebank;
    }

    public void setEbank(List<BankActionType> ebank) {
        this.ebank = ebank;
    }

    /**
     * One e-bank way: a title and its steps separated by "|".
     */
    public static class BankActionType implements Serializable {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
