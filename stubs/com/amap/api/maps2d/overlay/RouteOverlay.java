/*
 * Replacement for the base of AMap's route overlays (com.amap.api.maps2d.overlay), which no served
 * AMap jar holds. Built on the served map2d classes: it keeps the markers and lines a route puts on
 * the map, removes them, and moves the camera so the whole route shows.
 */
package com.amap.api.maps2d.overlay;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public abstract class RouteOverlay {

    /** Width of a route line, in pixels. */
    static final float LINE_WIDTH = 18f;
    /** Padding around the route when the camera is fitted to it, in pixels. */
    private static final int SPAN_PADDING = 50;

    protected final Context context;
    protected final AMap map;
    protected final LatLng startPoint;
    protected final LatLng endPoint;

    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> lines = new ArrayList<Polyline>();
    private final List<LatLng> routePoints = new ArrayList<LatLng>();

    protected RouteOverlay(Context context, AMap map, LatLonPoint start, LatLonPoint end) {
        this.context = context;
        this.map = map;
        this.startPoint = toLatLng(start);
        this.endPoint = toLatLng(end);
    }

    /** Draws the route: its lines, then a green start marker and a red end marker. */
    public abstract void addToMap();

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        for (Polyline line : lines) {
            line.remove();
        }
        markers.clear();
        lines.clear();
        routePoints.clear();
    }

    /** Fits the camera to the start, the end and every point of the drawn lines. */
    public void zoomToSpan() {
        if (startPoint == null || endPoint == null) {
            return;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(startPoint);
        builder.include(endPoint);
        for (LatLng point : routePoints) {
            builder.include(point);
        }
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), SPAN_PADDING));
    }

    protected void addStartAndEndMarker() {
        if (startPoint != null) {
            markers.add(map.addMarker(new MarkerOptions().position(startPoint).title("起点")
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))));
        }
        if (endPoint != null) {
            markers.add(map.addMarker(new MarkerOptions().position(endPoint).title("终点")
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))));
        }
    }

    /** Draws one line through the given points; a list of fewer than two points draws nothing. */
    protected void addLine(List<LatLonPoint> points, int color) {
        if (points == null || points.size() < 2) {
            return;
        }
        List<LatLng> path = new ArrayList<LatLng>();
        for (LatLonPoint point : points) {
            path.add(toLatLng(point));
        }
        lines.add(map.addPolyline(new PolylineOptions().addAll(path).color(color).width(LINE_WIDTH)));
        routePoints.addAll(path);
    }

    static LatLng toLatLng(LatLonPoint point) {
        return point == null ? null : new LatLng(point.getLatitude(), point.getLongitude());
    }
}
