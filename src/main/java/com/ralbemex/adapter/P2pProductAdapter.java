/*
 * Lists financial products by name, yearly rate and daily profit. Each row opens the product
 * detail screen through ProductClickListener.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbemex.data.FinancialProductBean;
import com.huishuakapa6.credit.R;

public class P2pProductAdapter extends BaseListAdapter<FinancialProductBean> {
	public P2pProductAdapter(Context context) {
		super(context);
	}

	@Override
	public View getItemView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with a null parent means the root's layout attributes from the XML are not
			// applied within the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.p2p_product_item, null);
		}
		TextView title=ViewHolder.get(convertView, R.id.p2p_item_title);
		TextView p2pYearRate=ViewHolder.get(convertView, R.id.p2p_yearrate);
		TextView p2pDayProfit=ViewHolder.get(convertView, R.id.p2p_dayrate);
		final FinancialProductBean bean = data.get(position);
		title.setText(bean.getPName());
		// The rate gets a "%" suffix. The daily profit is joined with "" to turn it into text
		// whatever its type.
		p2pYearRate.setText(bean.getYearRate()+"%");
		p2pDayProfit.setText(bean.getDayProfit()+"");
		// A new listener is attached on every bind, so a recycled row always opens the product it
		// now shows.
		convertView.setOnClickListener(new ProductClickListener(this, bean));
		return convertView;
	}

}
