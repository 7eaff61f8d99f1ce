/*
 * Mutable holder for one area: its own id, the id of the parent city or province, a map city code,
 * a name, and a latitude and longitude, all as strings. The parent id links areas into a tree, but
 * this class stores only the raw id and resolves nothing.
 */
package com.ralbemex.data;

public class CityAreaData {
	private String mId; //区域ID
	private String mParentId;//母地市或者省ID
	private String mAdCode;// 高德地图城市代号
	private String mName;//区域名称
	private String mLat;//纬度
	private String mLng;//经度


	public void setId(String id) {
		mId = id;
	}

	public String getId() {
		return mId;
	}

	public void setParentId(String parentId) {
		mParentId = parentId;
	}

	public String getParentId(){
		return mParentId;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}

	public void setAdCode(String code){
		mAdCode = code;
	}

	public String getAdCode(){
		return mAdCode;
	}

	public void setLat(String lat){
		mLat = lat;
	}

	public String getLat(){
		return mLat;
	}

	public void setLng(String lng){
		mLng = lng;
	}

	public String getLng(){
		return mLng;
	}
}
