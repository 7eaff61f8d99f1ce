/*
 * Binds feature comparison rows between two entries. Each row shows a class title, two titles and
 * two subtitles, a tip view built from the two names, and a picture. Data comes from
 * BaseListAdapter's list, and rows are reused through convertView.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.data.P2PCompareFeatureData;
import com.ralbemex.ui.P2PCharTipView;
import com.huishuakapa6.credit.R;

public class P2PCompareFeatureAdapter extends BaseListAdapter<P2PCompareFeatureData> {

	public P2PCompareFeatureAdapter(Context context) {
		super(context);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.p2pcompare_feature_item, parent, false);
		}
		// Every view below is set on each bind, so a reused row shows nothing left over from the
		// previous item.
		TextView classText = ViewHolder.get(convertView, R.id.p2pcompare_feature_item_class);
		TextView title01Text = ViewHolder.get(convertView, R.id.p2pcompare_feature_item_title01);
		TextView title02Text = ViewHolder.get(convertView, R.id.p2pcompare_feature_item_title02);
		TextView subtitle01Text = ViewHolder.get(convertView, R.id.p2pcompare_feature_item_subtitle01);
		TextView subtitle02Text = ViewHolder.get(convertView, R.id.p2pcompare_feature_item_subtitle02);
		ImageView compareImgView = ViewHolder.get(convertView, R.id.p2pcompare_feature_item_pic);
		P2PCharTipView tipView = ViewHolder.get(convertView, R.id.p2pcompare_feature_item_tip);

		// The local name hides the inherited field, so the list is reached through this.data.
		P2PCompareFeatureData data = this.data.get(position);
		classText.setText(data.getTitle());
		title01Text.setText(data.getPtitle01());
		title02Text.setText(data.getPtitle02());
		subtitle01Text.setText(data.getPSubtitle01());
		subtitle02Text.setText(data.getPSubtitle02());
		tipView.setTips(data.getPname01(), data.getPname02());
		// getPic must return a drawable resource id, since setImageResource resolves it as one.
		compareImgView.setImageResource(data.getPic());

		return convertView;
	}

}
