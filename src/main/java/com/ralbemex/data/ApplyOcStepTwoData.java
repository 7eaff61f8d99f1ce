package com.ralbemex.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Supplementary fields one bank asks for (a bankitem): the bank, how many fields it needs and
 * the fields themselves. Serializable, so it can be cached as a string and passed in Intents.
 */
public class ApplyOcStepTwoData implements Serializable {
    private String bankId;
    private String bankName;
    private String num;
    private String isNormal;
    private String specialcode;
    // A bankitem without propertyitems (num "0") keeps this empty list; callers iterate it directly.
    private ArrayList<Property> propertys = new ArrayList<Property>();

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setIsNormal(String isNormal) {
        this.isNormal = isNormal;
    }

    public String getSpecialcode() {
        return specialcode;
    }

    public void setSpecialcode(String specialcode) {
        this.specialcode = specialcode;
    }

    public ArrayList<Property> getPropertys() {
        return propertys;
    }

    public void setPropertys(ArrayList<Property> propertys) {
        this.propertys = propertys;
    }

    /**
     * One propertyitem: the form field, its widget type and, for choice widgets, its values.
     */
    public static class Property implements Serializable {
        private String widgetType;
        private String propertyName;
        private String property;
        private String ismodifshow;
        private ArrayList<ValueItem> values;

        public String getWidgetType() {
            return widgetType;
        }

        public void setWidgetType(String widgetType) {
            this.widgetType = widgetType;
        }

        public String getPropertyName() {
            return propertyName;
        }

        public void setPropertyName(String propertyName) {
            this.propertyName = propertyName;
        }

        public String getProperty() {
            return property;
        }

        public void setProperty(String property) {
            this.property = property;
        }

        public String getIsmodifshow() {
            return ismodifshow;
        }

        public void setIsmodifshow(String ismodifshow) {
            this.ismodifshow = ismodifshow;
        }

        public ArrayList<ValueItem> getValues() {
            return values;
        }

        public void setValues(ArrayList<ValueItem> values) {
            this.values = values;
        }
    }

    /**
     * One valueitem: a choice shown by name and sent as value.
     */
    public static class ValueItem implements Serializable {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
