/*
 * Section of the car insurance list: a heading name and the items under it. The list is stored by
 * reference and is null until setInsuranceFeeDataList is called.
 */
package com.ralbemex.data;

import java.util.List;

/**
 * A group of car insurance items under one classification name.
 */
public class CarInsuranceData {
    private String classifyName;
    private List<CarInsuranceFeeData> insuranceFeeDataList;

    public String getClassifyName() {
        return classifyName;
    }

    public List<CarInsuranceFeeData> getInsuranceFeeDataList() {
        return insuranceFeeDataList;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public void setInsuranceFeeDataList(List<CarInsuranceFeeData> insuranceFeeDataList) {
        this.insuranceFeeDataList = insuranceFeeDataList;
    }
}
