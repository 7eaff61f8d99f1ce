/*
 * Shows a shop's bank promotions, one row per promotion, with a bank logo, a title, a time, an
 * open-card link and an inner list of detail lines. The HTML detail becomes plain text and is
 * split into lines. FavorableAdapter shows either all of the lines or the first two, depending on
 * the promotion's expand-all flag. Rows with more than two lines show a tappable divider wired to
 * an ExpandToggleClickListener. An OnExpandChangedListener can be registered through
 * setOnExpandListener.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbemex.data.BankSaleData;
import com.ralbemex.data.RalbemexMap;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;

public class ExpandableBankSaleAdapter extends BaseAdapter{

	private ArrayList<BankSaleData> bankSales;
	
	Context context;
	
	public ExpandableBankSaleAdapter(ArrayList<BankSaleData> bankSales,Context context){
		this.bankSales = bankSales;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return bankSales.size();
	}

	@Override
	public Object getItem(int position) {
		return bankSales.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		BankViewHolder holder;
		// Each row's views are looked up once after inflation and kept in its tag, and recycled
		// rows take them back from there.
		if(convertView==null){
			holder = new BankViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.shop_detail_bank_item, parent, false);
			holder.logoImage = (ImageView)convertView.findViewById(R.id.bank_logo);
			holder.titleText = (TextView)convertView.findViewById(R.id.bank_title);
			holder.timeText = (TextView)convertView.findViewById(R.id.bank_time);
			holder.openCardText = (TextView)convertView.findViewById(R.id.shopdetail_opencard);
			holder.detailList = (ListView)convertView.findViewById(R.id.bank_detail_more_listView);
			holder.expandArrow = (ImageView)convertView.findViewById(R.id.bank_detail_more);
			holder.expandDivider = convertView.findViewById(R.id.bank_detail_more_line);
			convertView.setTag(holder);
		}else{
			holder = (BankViewHolder)convertView.getTag();
		}
		BankSaleData bankSaleData = bankSales.get(position);
		// The logo goes by bank name: the name is mapped to a bank id, and the id to a drawable.
		int logoId = RalbemexMap.getBankLogoById(RalbemexMap.getBankIdByName(bankSaleData.getBankName()));
		holder.logoImage.setImageResource(logoId);
		
		String title = bankSaleData.getBankShortName()+":"+bankSaleData.getTitle();
		holder.titleText.setText(title);
		holder.timeText.setText(bankSaleData.getActivityTime());
		
		holder.openCardText.setOnClickListener(new OpenCardClickListener(this));
		
		// Html.fromHtml turns <br> into newline characters, so each break starts a new detail
		// line. For example, "a<br>b<br>c" gives three lines; that is more than two, so the
		// divider shows. An empty detail still splits into one empty line.
		String detailText = Html.fromHtml(bankSaleData.getDetail()).toString();
		String[] items = detailText.split("\\\n");
		final FavorableAdapter adapter = new FavorableAdapter(items,context);
		if(items.length>0){
			// Two lines or fewer need no collapsing, so the divider is hidden, and the
			// constructor's collapsed set already holds every line.
			if(items.length<=2){
				holder.expandDivider.setVisibility(View.GONE);
				holder.detailList.setAdapter(adapter);
			}else{
				holder.expandDivider.setVisibility(View.VISIBLE);
				holder.detailList.setAdapter(adapter);
				// The expand state lives on the promotion itself, so a recycled row shows the
				// state of whichever promotion is bound to it now.
				if(bankSaleData.isExpandAll()){
					adapter.setAllLines(items);
				}else{
					adapter.setCollapsedLines(items);
				}
			}
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)holder.detailList.getLayoutParams();
			// When the divider sits under the list, the list needs no bottom margin; otherwise
			// detail_favorable_divider supplies the gap.
			if(holder.expandDivider.getVisibility() == View.VISIBLE){
				params.bottomMargin = 0;
			}else{
				params.bottomMargin = (int)context.getResources().getDimension(R.dimen.detail_favorable_divider);
			}
			holder.detailList.setLayoutParams(params);
			
			// The listener is set even when the divider is GONE, and a GONE view receives no taps.
			holder.expandDivider.setOnClickListener(new ExpandToggleClickListener(this,holder,position));
		}
		
		return convertView;
	}
	
	/**
	 * Stays null until setOnExpandListener is called.
	 */
	OnExpandChangedListener expandListener;

	public void setOnExpandListener(OnExpandChangedListener expandListener){
		this.expandListener = expandListener;
	}
	
	/**
	 * Views of one row, found once and stored as the row's tag.
	 */
	class BankViewHolder{
		private ImageView logoImage;

		private TextView titleText;
		private TextView timeText;
		private TextView openCardText;
		
		ListView detailList;
		ImageView expandArrow;
		private View expandDivider;
	}

	public interface OnExpandChangedListener{

		public void onExpandChanged(int position, boolean isExpand);
	}
	
	/**
	 * Holds the detail lines currently shown and starts collapsed to at most two. setAllLines
	 * keeps the given array itself, while setCollapsedLines copies the first two lines into a new
	 * array when there are more.
	 */
	class FavorableAdapter extends BaseAdapter{

		String[] lines;
		Context context;
		
		public FavorableAdapter(String[] lines,Context context){
			this.context = context;
			setCollapsedLines(lines);
		}
		
		public void setAllLines(String[] lines){
			this.lines = lines;
			notifyDataSetChanged();
		}
		public void setCollapsedLines(String[] lines){
			if(lines.length<=2){
				this.lines = lines;
			}else{
				this.lines = new String[2];
				for(int i=0;i<2;i++){
					this.lines[i] = lines[i];
				}
			}
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return lines.length;
		}

		@Override
		public Object getItem(int position) {
			return lines[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The cast requires the root of shop_detail_bank_favorable_list_item to be a TextView.
			// Each call inflates a new view and ignores convertView.
			TextView textView = (TextView)LayoutInflater.from(context).inflate(R.layout.shop_detail_bank_favorable_list_item, parent, false);
			textView.setText(lines[position]);
			return textView;
		}
		
	}

}
