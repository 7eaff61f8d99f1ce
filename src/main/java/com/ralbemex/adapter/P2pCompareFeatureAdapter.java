/*
 * Binds each P2PCompareFeatureData to a feature row that shows a class label, an image and a title
 * and subtitle pair. A row is inflated only when no recycled view is passed in, and its children
 * are found through ViewHolder. All four views are rewritten on every bind, so a recycled row
 * keeps no content from its earlier item.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.data.P2PCompareFeatureData;
import com.huishuakapa6.credit.R;

public class P2pCompareFeatureAdapter extends BaseListAdapter<P2PCompareFeatureData> {
	public P2pCompareFeatureAdapter(Context context) {
		super(context);
	}

	@Override
	public View getItemView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.p2pdetail_feature_item, parent, false);
		}
		TextView fclass=ViewHolder.get(convertView, R.id.p2pdetail_feature_item_class);
		ImageView fpic=ViewHolder.get(convertView, R.id.p2pdetail_feature_item_pic);
		TextView ftitle=ViewHolder.get(convertView, R.id.p2pdetail_feature_item_title);
		TextView fsubtitle=ViewHolder.get(convertView, R.id.p2pdetail_feature_item_subtitle);
		P2PCompareFeatureData feature = data.get(position);
		fclass.setText(feature.getTitle());
		// getPic is used directly as a drawable resource id, so it must hold a valid one.
		fpic.setImageResource(feature.getPic());
		ftitle.setText(feature.getPtitle01());
		fsubtitle.setText(feature.getPSubtitle01());
		return convertView;
	}
}
