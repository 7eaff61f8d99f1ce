/*
 * Serves both the exchange list and the item detail screen from one Serializable class, so a list
 * row can be passed to the detail page and completed there. The summary fields come from the list
 * response. The detail fields (commoditypic, money, points and the three string lists) stay null
 * until the detail response is copied in through their setters, so readers check them before use.
 * Every list is kept by reference, not copied.
 */
package com.ralbemex.data;

import java.io.Serializable;
import java.util.List;

/**
 * One points exchange item. The list fills the summary fields; the detail request adds the
 * picture, price, points types, descriptions and pictures.
 */
public class FontaData implements Serializable {
    private String fontaId;
    private String title;
    private String content;
    private String picUrl;
    private String exchangeUrl;
    private String bankId;
    private String bankName;
    private String originalPrice;
    /**
     * A float holds whole numbers exactly only up to 16,777,216, which limits the points values
     * this field can keep exactly.
     */
    private float required;
    /**
     * Holds ExchangeTypeData items from the list response, while detailEcTypeList holds plain
     * strings from the detail response. The two are set separately, and nothing here keeps them in
     * step.
     */
    private List<ExchangeTypeData> exchangeTypeList;
    private String commoditypic;
    private String money;
    private String points;
    private List<String> detailEcTypeList;
    private List<String> commodityDescList;
    /**
     * Each list keeps the order it was given, so positions line up only as far as the sender lined
     * them up.
     */
    private List<String> detailPicList;

    public String getFontaId() {
        return fontaId;
    }

    public void setFontaId(String fontaId) {
        this.fontaId = fontaId;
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

    public String getExchangeUrl() {
        return exchangeUrl;
    }

    public void setExchangeUrl(String exchangeUrl) {
        this.exchangeUrl = exchangeUrl;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public float getRequired() {
        return required;
    }

    public void setRequired(float required) {
        this.required = required;
    }

    public List<ExchangeTypeData> getExchangeTypeList() {
        return exchangeTypeList;
    }

    public void setExchangeTypeList(List<ExchangeTypeData> exchangeTypeList) {
        this.exchangeTypeList = exchangeTypeList;
    }

    public String getCommoditypic() {
        return commoditypic;
    }

    public void setCommoditypic(String commoditypic) {
        this.commoditypic = commoditypic;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public List<String> getDetailEcTypeList() {
        return detailEcTypeList;
    }

    public void setDetailEcTypeList(List<String> detailEcTypeList) {
        this.detailEcTypeList = detailEcTypeList;
    }

    public List<String> getCommodityDescList() {
        return commodityDescList;
    }

    public void setCommodityDescList(List<String> commodityDescList) {
        this.commodityDescList = commodityDescList;
    }

    public List<String> getDetailPicList() {
        return detailPicList;
    }

    public void setDetailPicList(List<String> detailPicList) {
        this.detailPicList = detailPicList;
    }
}
