/*
 * Callback for a tap on a cluster marker, giving the tapped marker and that cluster's items.
 */
package com.ralbemex.map;

import com.amap.api.maps2d.model.Marker;

import java.util.List;

public interface ClusterClickListener {

	void onClusterClick(Marker marker, List<ClusterItem> items);
	
}
