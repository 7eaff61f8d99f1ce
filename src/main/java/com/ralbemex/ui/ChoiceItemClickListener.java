/*
 * Handles a tap on one row of a single-choice list: it reports the row position to the owning
 * dialog's ChoiceListener, marks that row's check icon as selected, then closes the dialog.
 */
package com.ralbemex.ui;

import android.view.View;
import android.widget.ImageView;

import com.huishuakapa6.credit.R;

class ChoiceItemClickListener implements View.OnClickListener{
	
	final SingleChoiceDialog.ItemAdapter adapter;
	final int position;
	final ImageView checkIcon;
	
	ChoiceItemClickListener(SingleChoiceDialog.ItemAdapter adapter,int position,ImageView checkIcon){
		this.adapter = adapter;
		this.position = position;
		this.checkIcon = checkIcon;
	}
	
	@Override
	public void onClick(View v) {
		adapter.owner.listener.onChoice(position);
		checkIcon.setImageResource(R.drawable.ic_xuanzhong);
		adapter.owner.dialog.dismiss();
	}
}
