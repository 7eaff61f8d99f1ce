/*
 * Plain bean for one published item, filled through its setters and read through its getters.
 * Every value, including the id and the view count, is a string.
 */
package com.ralbemex.data;

/**
 * One published article or offer: title, summary, picture, target url and view count.
 */
public class PublishInfo {
    private String id;
    private String title;
    private String content;
    private String picUrl;
    private String destUrl;
    /**
     * viewcount is text, so sorting or adding views needs parsing first. As strings, "12" sorts
     * after "100".
     */
    private String viewcount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getDestUrl() {
        return destUrl;
    }

    public void setDestUrl(String destUrl) {
        this.destUrl = destUrl;
    }

    public String getViewcount() {
        return viewcount;
    }

    public void setViewcount(String viewcount) {
        this.viewcount = viewcount;
    }
}
