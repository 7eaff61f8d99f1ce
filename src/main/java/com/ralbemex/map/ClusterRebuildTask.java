/*
 * Runs a full regrouping on a pool thread. It places each of the manager's items into the
 * manager's clusters by screen distance, the same way insertItem does, but creates no markers.
 */
package com.ralbemex.map;

import android.graphics.Point;

import com.amap.api.maps2d.model.LatLng;

class ClusterRebuildTask implements Runnable {

	final ClusterManager manager;
	
	ClusterRebuildTask(ClusterManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void run() {
		for(ClusterItem item : manager.items) {
			final LatLng position = item.getPosition();
	        final Point point = manager.projection.toScreenLocation(position);
	        final Cluster cluster = manager.findNearbyCluster(point);
	        if (cluster != null) {
	            cluster.addItem(item);
	        } else {
	            final Cluster newCluster = new Cluster(point, position);
	            manager.clusters.add(newCluster);
	            newCluster.addItem(item);
	        }
		}
		// Message 0 reports to the manager's handler that the clusters list has been refilled.
		manager.handler.sendEmptyMessage(0);
	}

}
