package com.ralbemex.map;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.overlay.PoiOverlay;
import com.amap.api.services.core.PoiItem;
import com.huishuakapa6.credit.R;

import java.util.List;

/**
 * Draws POI search results through AMap's PoiOverlay, with each marker shown as a pin labelled by
 * its one-based place in the result list.
 */
public class PoiMarkerOverlay extends PoiOverlay{

	private Context context;
	
	public PoiMarkerOverlay(AMap map, List<PoiItem> list, Context context) {
		super(map, list);
		this.context = context;
	}
	
	@Override
	protected BitmapDescriptor getBitmapDescriptor(int idx) {
		// Each call builds a new TextView, and fromView turns it into the marker image.
		TextView tv = new TextView(context);
		tv.setBackgroundResource(R.drawable.dw_a);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		tv.setTextColor(context.getResources().getColor(R.color.white));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		tv.setPadding(0, context.getResources().getDimensionPixelSize(R.dimen.poi_padding), 0, 0);
		// The index starts at 0, so the first result shows "1".
		tv.setText((idx + 1) + "");
		return BitmapDescriptorFactory.fromView(tv);
	}
	
	
}
