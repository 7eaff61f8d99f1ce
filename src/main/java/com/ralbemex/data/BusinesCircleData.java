package com.ralbemex.data;

/**
 * A chosen business circle: the picker type and the circle name.
 */
public class BusinesCircleData {
    private int type;
    private String cityName;

    public void setType(int type) {
        this.type = type;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
