/*
 * Serializable pair of two strings, cptype and ctitle, each stored as given and null until set.
 */
package com.ralbemex.data;

import java.io.Serializable;

public class FavorableActivityData implements Serializable {
    private String cptype;
    private String ctitle;

    public String getCptype() {
        return cptype;
    }

    public void setCptype(String cptype) {
        this.cptype = cptype;
    }

    public String getCtitle() {
        return ctitle;
    }

    public void setCtitle(String ctitle) {
        this.ctitle = ctitle;
    }

}
