/*
 * Mutable bean for one line of a car insurance quote, holding both the fixed item data and the
 * user's current choice (ticked state, chosen amount). The class does no arithmetic on fees
 * itself, and no setter checks its input.
 */
package com.ralbemex.data;

/**
 * One car insurance item: its fee, color mark, whether it is required or ticked, the ids it
 * depends on and, for items with a coverage amount, the chosen amount.
 */
public class CarInsuranceFeeData {
    private int insuranceId;
    private String insuranceName;
    /**
     * A float, while the chosen coverage amount selectedFee is an int, so combining the two needs
     * an explicit conversion.
     */
    private float insuranceFee;
    private int insuranceColor;
    private String unit;
    private String intro;
    /**
     * must and checked are independent flags, both false by default. Nothing here forces a
     * required item to be checked.
     */
    private boolean must;
    private boolean checked;
    /**
     * Stored by reference and null until set. getDependIds returns the same array, so changing its
     * elements changes this item too.
     */
    private int[] dependIds;
    private String selectName;
    /**
     * Defaults to 0 for items without a coverage amount, while selectName and selectUnit stay
     * null.
     */
    private int selectedFee;
    private String selectUnit;

    public int getInsuranceId() {
        return insuranceId;
    }

    public String getInsuranceName() {
        return insuranceName;
    }

    public float getInsuranceFee() {
        return insuranceFee;
    }

    public int getInsuranceColor() {
        return insuranceColor;
    }

    public String getUnit() {
        return unit;
    }

    public String getIntro() {
        return intro;
    }

    public boolean isMust() {
        return must;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setIsChecked(boolean checked) {
        this.checked = checked;
    }

    public int[] getDependIds() {
        return dependIds;
    }

    public String getSelectName() {
        return selectName;
    }

    public int getSelectedFee() {
        return selectedFee;
    }

    public String getSelectUnit() {
        return selectUnit;
    }

    public void setInsuranceId(int insuranceId) {
        this.insuranceId = insuranceId;
    }

    public void setInsuranceName(String insuranceName) {
        this.insuranceName = insuranceName;
    }

    public void setInsuranceFee(float insuranceFee) {
        this.insuranceFee = insuranceFee;
    }

    public void setInsuranceColor(int insuranceColor) {
        this.insuranceColor = insuranceColor;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setMust(boolean must) {
        this.must = must;
    }

    public void setDependIds(int[] dependIds) {
        this.dependIds = dependIds;
    }

    public void setSelectName(String selectName) {
        this.selectName = selectName;
    }

    public void setSelectedFee(int selectedFee) {
        this.selectedFee = selectedFee;
    }

    public void setSelectUnit(String selectUnit) {
        this.selectUnit = selectUnit;
    }
}
