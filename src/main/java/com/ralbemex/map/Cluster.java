/*
 * Holds one group of map items together with its fixed centre, both as a screen Point and as a
 * LatLng, plus the Marker drawn for it once one is set. The item list is returned as is, so
 * callers see later additions.
 */
package com.ralbemex.map;

import android.graphics.Point;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

import java.util.ArrayList;
import java.util.List;

class Cluster {
	
	private List<ClusterItem> items;
	
    /**
     * Both come from the item that opened the cluster. They are not moved when more items join, so
     * later distance checks are measured from this first spot.
     */
    private Point point;
    private LatLng position;
    
    Cluster(Point point, LatLng position) {
        this.point = point;
        this.position = position;
        items = new ArrayList<ClusterItem>();
    }

    void addItem(ClusterItem item) {
        items.add(item);
    }

    int getItemCount() {
        return items.size();
    }

    Point getPoint() {
        return point;
    }

    LatLng getPosition() {
        return position;
    }
    
    private Marker marker;

     void setMarker(Marker marker) {
        this.marker = marker;
    }

    Marker getMarker() {
        return marker;
    }
    
    List<ClusterItem> getItems() {
        return items;
    }
    
}
