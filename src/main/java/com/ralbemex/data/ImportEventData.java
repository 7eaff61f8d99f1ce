/*
 * Serializable holder that pairs an integer request type with a success flag; it is built either
 * empty and filled through the setters, or in one step through the two-argument constructor.
 */
package com.ralbemex.data;

import java.io.Serializable;

public class ImportEventData implements Serializable{
    private int requestType;
    /**
     * Boxed Boolean, so it stays null after the no-argument constructor, while requestType
     * defaults to 0.
     */
    private Boolean successFlag;

    public ImportEventData() {

    }

    public ImportEventData(int requestType, Boolean successFlag) {
        this.requestType = requestType;
        this.successFlag = successFlag;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public Boolean getSuccessFlag() {
        return successFlag;
    }

    public void setSuccessFlag(Boolean successFlag) {
        this.successFlag = successFlag;
    }
}
