/*
 * Serializable container that keeps FavorableGridData lists under five separate categories, each
 * read and written only through its own getter and setter; no method combines, sorts or checks the
 * lists.
 */
package com.ralbemex.data;

import java.io.Serializable;
import java.util.List;

public class EnjoyFavorable implements Serializable {
    /**
     * Every list starts null and no constructor fills them, so callers must handle null for any
     * category that was never set.
     */
    private List<FavorableGridData> cate;
    private List<FavorableGridData> entertainment;
    private List<FavorableGridData> market;
    private List<FavorableGridData> saleShop;
    private List<FavorableGridData> trade;

    public List<FavorableGridData> getCate() {
        return cate;
    }

    /**
     * Keeps the caller's list reference as given rather than a copy.
     */
    public void setCate(List<FavorableGridData> cate) {
        this.cate = cate;
    }

    public List<FavorableGridData> getEntertainment() {
        return entertainment;
    }

    public void setEntertainment(List<FavorableGridData> entertainment) {
        this.entertainment = entertainment;
    }

    public List<FavorableGridData> getTrade() {
        return trade;
    }

    public void setTrade(List<FavorableGridData> trade) {
        this.trade = trade;
    }

    public List<FavorableGridData> getSaleShop() {
        return saleShop;
    }

    public void setSaleShop(List<FavorableGridData> saleShop) {
        this.saleShop = saleShop;
    }

    public List<FavorableGridData> getMarket() {
        return market;
    }

    public void setMarket(List<FavorableGridData> market) {
        this.market = market;
    }

}
