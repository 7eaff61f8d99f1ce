/*
 * Groups the total with the per-card list and the exchange list. totalPoints is stored separately
 * and is not summed from the cards here, so whoever fills the lists must also set the total.
 */
package com.ralbemex.data;

import java.util.List;

/**
 * The user's points: the total, each card's points and the exchange items offered.
 */
public class PointsData {
    private float totalPoints;
    private List<PointsAccountData> pointsAccountDataList;
    /**
     * Both lists are stored by reference and stay null until set.
     */
    private List<FontaData> fontaList;

    public float getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(float totalPoints) {
        this.totalPoints = totalPoints;
    }

    public List<PointsAccountData> getPointsAccountDataList() {
        return pointsAccountDataList;
    }

    public void setPointsAccountDataList(List<PointsAccountData> pointsAccountDataList) {
        this.pointsAccountDataList = pointsAccountDataList;
    }

    public List<FontaData> getFontaList() {
        return fontaList;
    }

    public void setFontaList(List<FontaData> fontaList) {
        this.fontaList = fontaList;
    }
}
