/*
 * Describes one city row with every value, coordinates included, kept as a string. Callers
 * therefore parse lng and lat before using them as numbers. The full constructor suits building
 * rows directly, and the empty constructor plus setters suits mappers. pinyin and hskCode have
 * getters only, so they can be given only through the full constructor.
 */
package com.ralbemex.data;

/**
 * A city of the picker database: names, AMap city and area codes, the server city id and its
 * position.
 */
public class City {
    private String name;
    private String pinyin;
    private String cityCode;
    private String adCode;
    private String hskCode;
    private String lng;
    private String lat;

    public City() {
    }

    /**
     * Arguments go in field order: name, pinyin, cityCode, adCode, hskCode, lng, lat. Swapping lng
     * and lat moves the point without any error, since both are plain strings.
     */
    public City(String name, String pinyin, String cityCode, String adCode, String hskCode,
                String lng, String lat) {
        this.name = name;
        this.pinyin = pinyin;
        this.cityCode = cityCode;
        this.adCode = adCode;
        this.hskCode = hskCode;
        this.lng = lng;
        this.lat = lat;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getHskCode() {
        return hskCode;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }
}
