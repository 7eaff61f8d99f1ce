/*
 * Anything that has a map position and can be grouped into clusters.
 */
package com.ralbemex.map;

import com.amap.api.maps2d.model.LatLng;

public interface ClusterItem {

	LatLng getPosition();
	
}
