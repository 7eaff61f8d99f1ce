/*
 * Replacement for AMap's BusRouteOverlay (com.amap.api.maps2d.overlay), which no served AMap jar
 * holds: draws a bus path on the served map2d map, walking parts in green and bus rides in blue.
 */
package com.amap.api.maps2d.overlay;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.WalkStep;

public class BusRouteOverlay extends RouteOverlay {

    static final int WALK_COLOR = 0xFF6DB74D;
    static final int BUS_COLOR = 0xFF0066FF;

    private final BusPath busPath;

    public BusRouteOverlay(Context context, AMap map, BusPath path, LatLonPoint start, LatLonPoint end) {
        super(context, map, start, end);
        this.busPath = path;
    }

    @Override
    public void addToMap() {
        if (busPath.getSteps() != null) {
            for (BusStep step : busPath.getSteps()) {
                if (step.getWalk() != null && step.getWalk().getSteps() != null) {
                    for (WalkStep walkStep : step.getWalk().getSteps()) {
                        addLine(walkStep.getPolyline(), WALK_COLOR);
                    }
                }
                if (step.getBusLine() != null) {
                    addLine(step.getBusLine().getPolyline(), BUS_COLOR);
                }
            }
        }
        addStartAndEndMarker();
    }
}
