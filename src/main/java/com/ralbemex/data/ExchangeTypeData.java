/*
 * Serializable record of one exchange type with its money amount, its points and a point unit,
 * exposed through plain getters and setters.
 */
package com.ralbemex.data;

import java.io.Serializable;

public class ExchangeTypeData implements Serializable{
    private String exchangetype;
    /**
     * Both amounts are float, so a value such as 0.1 is stored only approximately, and both read 0
     * until set.
     */
    private float money;
    private float points;
    private String pointunit;
    public float getPoints() {
        return points;
    }
    public void setPoints(float points) {
        this.points = points;
    }
    public float getMoney() {
        return money;
    }
    public void setMoney(float money) {
        this.money = money;
    }
    public String getPointunit() {
        return pointunit;
    }
    public void setPointunit(String pointunit) {
        this.pointunit = pointunit;
    }
    public String getExchangetype() {
        return exchangetype;
    }
    public void setExchangetype(String exchangetype) {
        this.exchangetype = exchangetype;
    }

}
