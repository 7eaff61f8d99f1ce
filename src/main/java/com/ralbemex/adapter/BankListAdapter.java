/*
 * Lists banks with the focused ones first. setBanks copies the input, orders it by getSort and
 * then moves focused entries to the front. Each row shows a name, a logo and a follow state.
 * Tapping a row hands the bank to BankClickListener, which flips its focus and calls back through
 * BankSelectListener. The holder field is reassigned on every getView, and updateFocusView writes
 * into whichever holder that call left behind.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.data.BankInfo;
import com.ralbemex.data.RalbemexMap;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 描述： 银行列表，已关注的银行排在前面
 */
public class BankListAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Package-visible so BankClickListener can read its size; setBanks replaces its whole
	 * contents.
	 */
	List<BankInfo> banks;
	private BankViewHolder holder;
	/**
	 * Set once in the constructor and invoked by BankClickListener after each focus toggle.
	 */
	BankSelectListener selectListener;
	private boolean editMode = false;
	private int layoutType;
	public BankListAdapter(Context context, int layoutType, BankSelectListener listener) {
		this.context = context;
		this.layoutType = layoutType;
		banks = new ArrayList<BankInfo>();
		selectListener = listener;
	}
	
	public void setBanks(List<BankInfo> data) {
		// A null list leaves the current contents in place and skips the redraw.
		if(data != null) {
			banks.clear();
			banks.addAll(data);
			Collections.sort(banks, new BankSortComparator());
			List<BankInfo> listFocus = new ArrayList<BankInfo>();
			for (BankInfo bankInfo : banks) {
				if(bankInfo.getIsFocus()){
					// Inserting focused banks at index 0 reverses their sorted order. With focused
					// sorts 1, 2, 3 the list begins 3, 2, 1, followed by the unfocused banks in
					// ascending sort.
					listFocus.add(0, bankInfo);
				}else{
					listFocus.add(bankInfo);
				}
			}
			banks.clear();
			banks.addAll(listFocus);
			notifyDataSetChanged();
		}
	}

	public void setEditMode(boolean isEditting) {
		editMode = isEditting;
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the difference of the sort values, so a negative result puts lhs first; sorts 2 and
	 * 5 give -3.
	 */
	private class BankSortComparator implements Comparator{

		@Override
		public int compare(Object lhs, Object rhs) {
			return compareBySort((BankInfo)lhs, (BankInfo)rhs);
		}
		
		public int compareBySort(BankInfo i1, BankInfo i2)
	    {
	        return i1.getSort() - i2.getSort();
	    }
		
	}

	@Override
	public int getCount() {
		return banks.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reset before either branch, so that when this method returns, holder refers to the row
		// just bound.
		holder = null;
		if(convertView == null){
			convertView =  LayoutInflater.from(context).inflate(R.layout.item_bank_newlist, parent,false);
			holder = new BankViewHolder();
			holder.logoView = (ImageView) convertView.findViewById(R.id.image);
			holder.focusIconView = (ImageView) convertView.findViewById(R.id.is_focus_image);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.focusTextView = (TextView) convertView.findViewById(R.id.is_focus_text);
			convertView.setTag(holder);
		}else{
			holder = (BankViewHolder)convertView.getTag();
		}
		BankInfo bank = banks.get(position);
		holder.nameView.setText(bank.getName());
		holder.nameView.setTextColor(context.getResources().getColor(R.color.credit_black));
		// The icon resource is set first and then replaced by the logo looked up from the short
		// name; only the second image stays visible.
		int logoResId = bank.getIconResId();
		holder.logoView.setImageResource(logoResId);
		logoResId = RalbemexMap.getBankLogoBySimplename(bank.getShortName());
		holder.logoView.setImageResource(logoResId);
		// The logo does not take clicks, so taps reach the row's listener.
		holder.logoView.setClickable(false);
		if (bank.getIsFocus()) {
			holder.focusTextView.setText("已关注");
			holder.focusIconView.setImageResource(R.drawable.yiguanzhu);
			holder.focusTextView.setTextColor(context.getResources().getColor(R.color.read_color));
		} else {
			holder.focusTextView.setText("关注");
			holder.focusIconView.setImageResource(R.drawable.guanzhu);
			holder.focusTextView.setTextColor(context.getResources().getColor(R.color.credit_no_focus_color));
		}
		convertView.setOnClickListener(new BankClickListener(this, bank, position));
		return convertView;
	}
	
	/**
	 * Changes only the text and the icon, not the text color that getView sets. The next getView
	 * after notifyDataSetChanged restores all three from the bank's flag.
	 */
	final void updateFocusView(boolean focused){
		holder.focusTextView.setText(focused?"已关注":"关注");
		holder.focusIconView.setImageResource(focused?R.drawable.yiguanzhu:R.drawable.guanzhu);
	}
	
	class BankViewHolder {
		ImageView logoView;
		TextView nameView;
		TextView focusTextView;
		ImageView focusIconView;
	}
	
	/**
	 * Receives the bank after each row click, with its focus flag already updated.
	 */
	public interface BankSelectListener {
		public void onBankSelected(BankInfo bank);
	}

}
