/*
 * Plain Serializable bean for one article row. It holds what the list shows (title, picture, link)
 * and the user's like and collect state. All fields are private and only pass through their
 * accessors, with no checks or defaults beyond Java's own.
 */
package com.ralbemex.data;

import java.io.Serializable;

/**
 * One WeChat article of a bank, with its like and collect counts and whether the user has
 * liked or collected it.
 */
public class ArticleData implements Serializable {
    private String id;
    private String title;
    private String picUrl;
    private String bankId;
    private String articleUrl;
    /**
     * Both counts start at 0, and nothing here keeps them in step with haveGooded or
     * haveCollected. Code that flips a flag has to change the matching count itself.
     */
    private int goodNum;
    private int collectNum;
    /**
     * The flags default to false, meaning not liked or collected, until a setter or
     * deserialization fills them.
     */
    private boolean haveGooded;
    private boolean haveCollected;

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

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    public void setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
    }

    public int getGoodNum() {
        return goodNum;
    }

    public void setGoodNum(int goodNum) {
        this.goodNum = goodNum;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public boolean getHaveGooded() {
        return haveGooded;
    }

    public void setHaveGooded(boolean haveGooded) {
        this.haveGooded = haveGooded;
    }

    public boolean getHaveCollected() {
        return haveCollected;
    }

    public void setHaveCollected(boolean haveCollected) {
        this.haveCollected = haveCollected;
    }
}
