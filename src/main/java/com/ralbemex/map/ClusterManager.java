/*
 * Groups map items that lie close together on screen into clusters and draws one AMap marker per
 * cluster. It projects each item's LatLng to screen pixels and attaches it to the first cluster
 * within clusterRadius, or else starts a new cluster. A full rebuild runs as ClusterRebuildTask on
 * a two-thread pool and fills the shared clusters list. addItem places a single item right away
 * and draws its marker. Marker taps are matched back to a cluster and passed to the
 * ClusterClickListener. Icons are count badges, category icons, or a drawn circle-and-label
 * bitmap.
 */
package com.ralbemex.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.ralbemex.data.POIResultData;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ClusterManager implements AMap.OnMarkerClickListener{

	/**
	 * Every item added so far. ClusterRebuildTask walks this list on a pool thread.
	 */
	List<ClusterItem> items;
	
	/**
	 * The current groups. A rebuild empties this list and the pool thread fills it again.
	 * onMarkerClick and redraw read it.
	 */
	List<Cluster> clusters;
	
	private ClusterClickListener clusterListener;
	
	private AMap map;
	
	private Context context;
	
	/**
	 * The last zoom seen by onCameraChanged. It starts at 0, so the first camera change at any
	 * non-zero zoom triggers a rebuild.
	 */
	private float zoom = 0;
	
	private boolean clusteringEnabled = true;
	
	private int clusterTextSize = 25;
	
	/**
	 * A distance in screen pixels, compared with the distance between projected points.
	 */
	private int clusterRadius;
	
	Projection projection;
	
	private ExecutorService executor;
	
	public ClusterManager(AMap map, List<ClusterItem> items, int clusterRadius, Context context) {
		if(items != null) {
			this.items = items;
		} else {
			this.items = new ArrayList<ClusterItem>();
		}
		// The markers field is declared further down with no initializer, so it is still null here
		// and is created before anything uses it.
		if(markers == null) {
    		markers = new ArrayList<Marker>();
    	}
		clusteringEnabled = true;
		this.context = context;
		clusters = new ArrayList<Cluster>();
		this.map = map;
		// Registering here routes every marker tap on this map to onMarkerClick.
		this.map.setOnMarkerClickListener(this);
		projection = map.getProjection();
		this.clusterRadius = clusterRadius;
		// Rebuilds run on this pool, off the calling thread, and report back through handler with
		// message 0. Idle threads end after a minute, so an unused manager is not kept alive.
		ThreadPoolExecutor pool = new ThreadPoolExecutor(2, 2, 60L, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>());
		pool.allowCoreThreadTimeOut(true);
		executor = pool;
		rebuildClusters();
	}
	
	public ClusterManager(AMap map, int clusterRadius, Context context) {
		this(map, null, clusterRadius, context);
	}
	
	public void setClusterListener(ClusterClickListener listener) {
		clusterListener = listener;
	}
	
	/**
	 * This is incremental and does not rebuild. The item joins the first cluster in range, whose
	 * icon is redrawn with the new count, or it starts its own cluster with a fresh marker.
	 */
	public void addItem(ClusterItem item) {
		items.add(item);
		insertItem(item);
	}
	
	/**
	 * Removes every tracked marker, then adds one per cluster, so the map matches the clusters
	 * list afterwards.
	 */
	final void redraw() {
		clearMarkers();
		for(Cluster cluster : clusters) {
			addClusterMarker(cluster);
		}
	}
	
	private ArrayList<Marker> markers;
	
	private void addClusterMarker(Cluster cluster) {
		LatLng position = cluster.getPosition();
		MarkerOptions options = new MarkerOptions();
		BitmapDescriptor desc = createClusterIcon(cluster.getItemCount(), cluster.getItems());
		options.anchor(0.5f, 0.5f).icon(desc).position(position);
		Marker marker = map.addMarker(options);
		markers.add(marker);
		cluster.setMarker(marker);
	}
	
	/**
	 * Requires a non-empty list whose first element is a PoiClusterItem, because of the cast and
	 * get(0). A single item with clustering off gets the drawn bitmap. Seven items get the
	 * map_cluster badge showing "7". A single item with clustering on gets its category icon.
	 */
	private BitmapDescriptor createClusterIcon(int itemCount, List<ClusterItem> clusterItems) {
		TextView tv = new TextView(context);
		PoiClusterItem firstItem = (PoiClusterItem) clusterItems.get(0);
		POIResultData data = firstItem.getData();
		if(createClusterDrawable(itemCount, data) != null) {
			tv.setBackgroundDrawable(createClusterDrawable(itemCount, data));
		} else {
			if(itemCount > 1) {
				tv.setBackgroundResource(R.drawable.map_cluster);
				tv.setGravity(Gravity.CENTER_HORIZONTAL);
				tv.setTextColor(context.getResources().getColor(R.color.map_clustor_color));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				tv.setPadding(0, context.getResources().getDimensionPixelSize(R.dimen.clustor_padding), 0, 0);
				tv.setText(itemCount + "");
			} else {
				tv.setBackgroundResource(Utility.getPoiCategoryIcon(data));
			}
		}
		return BitmapDescriptorFactory.fromView(tv);
	}
	
	/**
	 * Expects addClusterMarker to have set the cluster's marker already.
	 */
	private void updateClusterIcon(Cluster cluster) {
		BitmapDescriptor desc = createClusterIcon(cluster.getItemCount(), cluster.getItems());
		cluster.getMarker().setIcon(desc);
	}
	
	/**
	 * The clusters are emptied at once on the calling thread. The task then refills them on the
	 * pool.
	 */
	private void rebuildClusters() {
		clusters.clear();
        executor.submit(new ClusterRebuildTask(this));
	}
	
	private void insertItem(ClusterItem item) {
        final LatLng position = item.getPosition();
        final Point point = projection.toScreenLocation(position);
        final Cluster cluster = findNearbyCluster(point);
        if (cluster != null) {
            cluster.addItem(item);
            updateClusterIcon(cluster);
        } else {
            final Cluster newCluster = new Cluster(point, position);
            clusters.add(newCluster);
            newCluster.addItem(item);
            addClusterMarker(newCluster);
        }
    }
	
	/**
	 * Returns the first cluster in list order within range, not the nearest one. With a radius of
	 * 50, a point 30 px right and 40 px down from a centre is exactly 50 away, which is not below
	 * 50, so that cluster does not match. While clustering is disabled the loop never matches, so
	 * each item gets its own cluster.
	 */
	Cluster findNearbyCluster(Point screenPoint) {
        Cluster found = null;
        for (Cluster cluster : clusters) {
            Point center = cluster.getPoint();
            double distance = distance(screenPoint.x, screenPoint.y, center.x, center.y);
            if (clusteringEnabled && distance < clusterRadius) {
                found = cluster;
                break;
            }
        }
        return found;
    }
	
	private double distance(double x1, double y1, double x2, double y2) {
        return Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }
	
	/**
	 * Only a zoom change rebuilds. A pan at the same zoom keeps the screen points worked out
	 * earlier.
	 */
	public void onCameraChanged() {
        CameraPosition position = map.getCameraPosition();
        if (position.zoom != zoom) {
            rebuildClusters();
        }
        zoom = position.zoom;
    }
	
	@Override
	public boolean onMarkerClick(Marker marker) {
		if(clusterListener != null) {
			for (Cluster cluster : clusters) {
				if(marker.equals(cluster.getMarker())) {
					clusterListener.onClusterClick(marker, cluster.getItems());
					break;
				}
			}
		}
		// Returning false leaves the tap unconsumed, so the map's own marker handling still runs
		// after the listener.
		return false;
	}
	
	private Drawable createClusterDrawable(int number, POIResultData data) {
      // A size of 36 dp becomes 72 px at density 2.0. The bitmap is built only for a lone item
      // when clustering is off, and null sends createClusterIcon to its resource icons.
      int size = dpToPx(context, 36);
      if(number == 1 && !clusteringEnabled) {
      	return new BitmapDrawable(createClusterBitmap(size, context.getResources().getColor(R.color.map_circle_color), data.getShopCount(), data.getName()));
      }
        return null;
    }
	
	
	 /**
	  * At size 72, the bitmap is max(name width, 144) wide and 144 * 3 / 2 = 216 high. The circle
	  * holding the shop count fills the top 144 × 144, and a rounded label with the name fills
	  * rows 144 to 216.
	  */
	 private Bitmap createClusterBitmap(int size, int colour, String shopcount, String marker_name) {
		 Bitmap bitmap = null;
		 Paint paint = new Paint();
		 paint.setTextSize(dpToPx(context, clusterTextSize));
		 int textwidth = (int)paint.measureText(marker_name);
		 int bitmapWidth = Math.max(textwidth, size * 2);
		 int bitmapHeight = (int) (size * 2 * 3 / 2.0f);
		 // This centres the circle over a label that is wider than it. For a 200 px name, the
		 // shift is 200 / 2 − 72 = 28.
		 int circleShift = bitmapWidth / 2 - size;
		 circleShift = circleShift < 0 ? 0 : circleShift;
          bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
          Canvas c = new Canvas(bitmap);
          //draw circle
          paint.setAntiAlias(true);
          RectF circleBounds = new RectF(0+circleShift, 0, size*2 + circleShift, size *2);
          paint.setColor(colour);
          c.drawArc(circleBounds, 0, 360, true, paint);
          paint.setAntiAlias(true);
          //write shopcount text in circle
          paint.setColor(Color.WHITE);
          drawCenteredText(shopcount, true, 0+circleShift, 0, size * 2 + circleShift, size * 2, paint, c);
          //draw round angle rect
          paint.setAntiAlias(true);
          RectF rect = new RectF(0, size * 2, bitmapWidth, bitmapHeight);
          paint.setColor(colour);
          c.drawRoundRect(rect, 10, 10, paint);
          //write marker name
          paint.setAntiAlias(true);
          paint.setColor(Color.WHITE);
          drawCenteredText(marker_name, true, 0, size * 2, bitmapWidth, bitmapHeight, paint, c);
          return bitmap;
	 }

	 private void drawCenteredText(String text, boolean centerHorizontally, int l, int t, int r, int b, Paint p, Canvas c) {
		Rect rect = new Rect(l, t, r, b);
	    Paint.FontMetricsInt fontMetrics = p.getFontMetricsInt();
	    // This centres the font's whole top-to-bottom extent in the rect. For a rect from 0 to 144
	    // with top −50 and bottom 12, the baseline is (144 − 62) / 2 + 50 = 91.
	    int baseline = rect.top + (rect.bottom - rect.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
	    if(centerHorizontally) {
	    	p.setTextAlign(Paint.Align.CENTER);
	    	c.drawText(text, rect.centerX(), baseline, p);
	    } else {
	    	p.setTextAlign(Paint.Align.LEFT);
	    	c.drawText(text, rect.left , baseline, p);
	    }
	 }
	 
	 /**
	  * Adding 0.5 before the cast rounds to the nearest pixel. 25 dp at density 1.5 is 37.5, which
	  * becomes 38.
	  */
	 public  int dpToPx(Context c, float dp) {
		  float density = c.getResources().getDisplayMetrics().density;
		  return (int) (dp * density + 0.5f);
		}
	 
	 /**
	  * Takes the markers off the map and empties the list. Each Cluster still holds its old marker
	  * reference until setMarker is called again.
	  */
	 public void clearMarkers() {
		if(markers != null) {
			for(Marker marker : markers) {
				if(marker != null) {
					marker.remove();
				}
			}
			markers.clear();
		}
	}
	 
	/**
	 * Only the list is emptied. Markers already on the map stay where they are.
	 */
	public void clearItems() {
		items.clear();
	}
	 
	/**
	 * Only the list is emptied. Markers already on the map stay where they are.
	 */
	public void clearClusters() {
		clusters.clear();
	}
	
	public void setClusteringEnabled(boolean enable) {
		clusteringEnabled = enable;
	}
	 
	 /**
	  * Field initializers run before the constructor body, so the handler exists when the
	  * constructor's first rebuild task is submitted.
	  */
	 Handler handler = new ClusterHandler(this);
	
}
