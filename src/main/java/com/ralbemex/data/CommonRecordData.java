package com.ralbemex.data;

import java.io.Serializable;

/**
 * One counted line of a credit report section. badPoint marks counts that are bad news.
 */
public class CommonRecordData implements Serializable {
    private String name;
    private int value;
    private boolean badPoint;

    public CommonRecordData(String name, int value, boolean badPoint) {
        this.name = name;
        this.value = value;
        this.badPoint = badPoint;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    public boolean isBadPoint() {
        return badPoint;
    }
}
