/*
 * Serializable bean with an int rating and two strings, strengthTags and exclusiveCardNums. With
 * no explicit constructor, rating starts at 0 and both strings stay null until their setters run.
 */
package com.ralbemex.data;

import java.io.Serializable;

public class ApplyCardStrengthRatingData implements Serializable {

    private int rating;
    private String strengthTags;
    private String exclusiveCardNums;

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public String getStrengthTags() {
        return strengthTags;
    }

    public void setStrengthTags(String strengthTags) {
        this.strengthTags = strengthTags;
    }

    public String getExclusiveCardNums() {
        return exclusiveCardNums;
    }

    public void setExclusiveCardNums(String exclusiveCardNums) {
        this.exclusiveCardNums = exclusiveCardNums;
    }
}
