/*
 * Replacement for AMap's WalkRouteOverlay (com.amap.api.maps2d.overlay), which no served AMap jar
 * holds: draws a walking path on the served map2d map.
 */
package com.amap.api.maps2d.overlay;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

public class WalkRouteOverlay extends RouteOverlay {

    private final WalkPath walkPath;

    public WalkRouteOverlay(Context context, AMap map, WalkPath path, LatLonPoint start, LatLonPoint end) {
        super(context, map, start, end);
        this.walkPath = path;
    }

    @Override
    public void addToMap() {
        if (walkPath.getSteps() != null) {
            for (WalkStep step : walkPath.getSteps()) {
                addLine(step.getPolyline(), BusRouteOverlay.WALK_COLOR);
            }
        }
        addStartAndEndMarker();
    }
}
