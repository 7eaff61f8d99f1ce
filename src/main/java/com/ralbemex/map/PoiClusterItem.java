/*
 * Pairs a map position with its POI record. ClusterManager casts cluster items to this type to
 * read the record for icons.
 */
package com.ralbemex.map;

import com.amap.api.maps2d.model.LatLng;
import com.ralbemex.data.POIResultData;

public class PoiClusterItem implements ClusterItem{

	private POIResultData data;
	private LatLng position;
	
	public PoiClusterItem(LatLng latlng, POIResultData data) {
		position = latlng;
		this.data = data;
	}
	
	@Override
	public LatLng getPosition() {
		return position;
	}
	
	public POIResultData getData() {
		return data;
	}

}
