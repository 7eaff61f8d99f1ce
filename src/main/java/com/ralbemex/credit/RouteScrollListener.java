/*
 * Draws the chosen bus route on the map when a route item is selected in the horizontal scroller.
 */
package com.ralbemex.credit;

import com.amap.api.maps2d.overlay.BusRouteOverlay;
import com.amap.api.services.route.BusPath;
import com.ralbemex.ui.MyHorizontalScrollView;

class RouteScrollListener implements MyHorizontalScrollView.OnItemSelectedListener {

	final LBSMapActivity activity;

	RouteScrollListener(LBSMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(int which) {
		// which indexes straight into the route result's paths, so it must be below the path
		// count.
		BusPath busPath = activity.busRouteResult.getPaths().get(which);
		// Clearing first leaves only the newly selected route shown; zoomToSpan then fits the
		// camera to it.
		activity.aMap.clear();// 清理地图上的所有覆盖物
		BusRouteOverlay routeOverlay = new BusRouteOverlay(activity, activity.aMap,
				busPath, activity.busRouteResult.getStartPos(), activity.busRouteResult.getTargetPos());
		routeOverlay.removeFromMap();
		routeOverlay.addToMap();
		routeOverlay.zoomToSpan();
	}

}
