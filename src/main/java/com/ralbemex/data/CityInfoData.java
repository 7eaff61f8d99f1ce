/*
 * Mutable holder for a city's name, id, coordinate string and map city code.
 */
package com.ralbemex.data;

/**
 * 城市Data
 */
public class CityInfoData {
	/**
	 * Each field starts as an empty string rather than null, so getters return "" until set,
	 * though a setter can still store null.
	 */
	private String mCityName = "";
	private String mCityId = "";
	private String mCityGps = "";// 经纬度
	private String mGDCityCode = "";// 高德城市code


	public void setCityName(String name) {
		mCityName = name;
	}

	public String getCityName() {
		return mCityName;
	}

	public void setCityId(String id) {
		mCityId = id;
	}

	public String getCityId() {
		return mCityId;
	}

	public void setCityGps(String gps) {
		mCityGps = gps;
	}

	public String getCityGps() {
		return mCityGps;
	}

	public void setGDCityCode(String code) {
		mGDCityCode = code;
	}

	public String getGDCityCode() {
		return mGDCityCode;
	}

}
