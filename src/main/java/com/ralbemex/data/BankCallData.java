/*
 * Holds one bank's contact entries as read from bank.json: bid and name identify the bank, and
 * infos lists its entries. Each BankInfo's type decides which of its fields apply.
 */
package com.ralbemex.data;

import java.util.ArrayList;

/**
 * Service numbers of one bank, read from the bundled bank.json.
 */
public class BankCallData {
    private String bid;
    private String name;
    /**
     * Stays null until setInfos is called. Code that iterates it must handle the never-set case.
     */
    private ArrayList<BankInfo> infos;

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<BankInfo> getInfos() {
        return infos;
    }

    public void setInfos(ArrayList<BankInfo> infos) {
        this.infos = infos;
    }

    /**
     * One entry: type 0 is a phone number, type 1 a text message (content sent to msg).
     */
    public static class BankInfo {
        /**
         * An int defaulting to 0, so an entry whose type was never set counts as a phone number.
         */
        private int type;
        private String title;
        private String phonenum;
        /**
         * Used only by type 1 entries, together with msg; a type 0 entry relies on phonenum
         * instead.
         */
        private String content;
        private String msg;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPhonenum() {
            return phonenum;
        }

        public void setPhonenum(String phonenum) {
            this.phonenum = phonenum;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
