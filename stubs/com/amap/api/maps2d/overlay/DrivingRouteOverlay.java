/*
 * Replacement for AMap's DrivingRouteOverlay (com.amap.api.maps2d.overlay), which no served AMap
 * jar holds: draws a driving path on the served map2d map.
 */
package com.amap.api.maps2d.overlay;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

public class DrivingRouteOverlay extends RouteOverlay {

    static final int DRIVE_COLOR = 0xFF537EDC;

    private final DrivePath drivePath;

    public DrivingRouteOverlay(Context context, AMap map, DrivePath path, LatLonPoint start, LatLonPoint end) {
        super(context, map, start, end);
        this.drivePath = path;
    }

    @Override
    public void addToMap() {
        if (drivePath.getSteps() != null) {
            for (DriveStep step : drivePath.getSteps()) {
                addLine(step.getPolyline(), DRIVE_COLOR);
            }
        }
        addStartAndEndMarker();
    }
}
