/*
 * Toggle for a bank row's expand arrow. A detail list with two or fewer children counts as
 * collapsed. On each tap it flips the arrow icon and reports the new state, with the row position,
 * to the adapter's expandListener.
 */
package com.ralbemex.adapter;

import android.view.View;

import com.huishuakapa6.credit.R;

class ExpandToggleClickListener implements View.OnClickListener {
	final ExpandableBankSaleAdapter.BankViewHolder holder;
	final int position;
	final ExpandableBankSaleAdapter adapter;

	ExpandToggleClickListener(ExpandableBankSaleAdapter adapter,ExpandableBankSaleAdapter.BankViewHolder holder, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (holder.detailList.getChildCount() <= 2) {
			holder.expandArrow.setImageResource(R.drawable.arrow_up);
			adapter.expandListener.onExpandChanged(position,true);
		} else {
			holder.expandArrow.setImageResource(R.drawable.arrow_down);
			adapter.expandListener.onExpandChanged(position,false);
		}

	}
}
