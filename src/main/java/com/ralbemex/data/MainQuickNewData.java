package com.ralbemex.data;

/**
 * One entry of the home page (banner, hot message, quick entry, tool...), built in or read by
 * Gson. type is the section, actionType with param01/param02 says what a click opens.
 */
public class MainQuickNewData {
    private String type;
    private String actionType;
    private String title;
    private String subTitle;
    private String picUrl;
    private String param01;
    private String param02;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getParam01() {
        return param01;
    }

    public void setParam01(String param01) {
        this.param01 = param01;
    }

    public String getParam02() {
        return param02;
    }
}
