/*
 * Serializable event about one article: its list position, a type, a source, the article id, and
 * two Boolean flags, havecollect and havegood. clone builds an independent copy of all six fields.
 */
package com.ralbemex.data;

import java.io.Serializable;

public class ArticleEventData implements Serializable {
    int pos;
    int type;
    /**
     * Both flags are boxed Booleans and start null. A caller writing if (isHavecollect()) before
     * either setter runs gets a NullPointerException from unboxing.
     */
    Boolean havecollect;
    Boolean havegood;
    int source;
    String articleId;

    public int getPos() {
        return pos;
    }


    public ArticleEventData(){
        super();
    }
    /**
     * Only pos and source are set here. type stays 0 and articleId and both flags stay null.
     */
    public ArticleEventData(int pos,int source){
        super();
        this.pos = pos;
        this.source=source;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public Boolean isHavecollect() {
        return havecollect;
    }

    public void setHavecollect(Boolean havecollect) {
        this.havecollect = havecollect;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public Boolean isHavegood() {
        return havegood;
    }

    public void setHavegood(Boolean havegood) {
        this.havegood = havegood;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }
    /**
     * The copy is built with the no-arg constructor and setters rather than Object.clone, and the
     * class does not implement Cloneable. Every field is a primitive, a String or a Boolean, all
     * immutable, so the copy shares no mutable state with the original.
     */
    @Override
    public ArticleEventData clone(){
        ArticleEventData article=new ArticleEventData();
        article.setPos(this.getPos());
        article.setArticleId(this.getArticleId());
        article.setHavecollect(this.havecollect);
        article.setHavegood(this.havegood);
        article.setSource(this.getSource());
        article.setType(this.getType());
        return article;
    }

 }
