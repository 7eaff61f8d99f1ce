/*
 * Replacement for AMap's PoiOverlay (com.amap.api.maps2d.overlay), which no served AMap jar holds.
 * Built on the served map2d classes: one marker per POI, with the POI's title and snippet and the
 * icon getBitmapDescriptor gives for its index; it removes them again and fits the camera to them.
 */
package com.amap.api.maps2d.overlay;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay {

    /** Padding around the POIs when the camera is fitted to them, in pixels. */
    private static final int SPAN_PADDING = 5;

    private final AMap map;
    private final List<PoiItem> pois;
    private final List<Marker> markers = new ArrayList<Marker>();

    public PoiOverlay(AMap map, List<PoiItem> pois) {
        this.map = map;
        this.pois = pois;
    }

    public void addToMap() {
        for (int i = 0; i < pois.size(); i++) {
            PoiItem poi = pois.get(i);
            markers.add(map.addMarker(new MarkerOptions()
                    .position(RouteOverlay.toLatLng(poi.getLatLonPoint()))
                    .title(poi.getTitle())
                    .snippet(poi.getSnippet())
                    .icon(getBitmapDescriptor(i))));
        }
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    public void zoomToSpan() {
        if (pois.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (PoiItem poi : pois) {
            builder.include(RouteOverlay.toLatLng(poi.getLatLonPoint()));
        }
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), SPAN_PADDING));
    }

    /** The marker icon for the POI at index; subclasses draw their own. */
    protected BitmapDescriptor getBitmapDescriptor(int index) {
        return BitmapDescriptorFactory.defaultMarker();
    }
}
