/*
 * Shows a dialog with two scroll wheels over copies of the left and right string lists and returns
 * the two chosen positions. The wheels' select listeners write leftIndex and rightIndex as the
 * user settles on items, and the submit button passes both to OnWheelSelectedListener before
 * closing. The view is built on the first show(); later calls toggle visibility, and each reopen
 * restores the defaults from setDefaults.
 */
package com.ralbemex.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.huishuakapa6.credit.R;

import java.util.ArrayList;

/**
 * 双滚轮控件
 *
 */
public class DoubleWheelDialog implements View.OnClickListener{
	private Context context;
	private String title;
	private ArrayList<String> leftItems,rightItems;
	private Dialog dialog;
	private TextView titleView;
	private WheelView leftWheel,rightWheel;
	/**
	 * Current picks, written by LeftWheelListener and RightWheelListener in this package; they
	 * start at 0 and 1 to match the initial defaults.
	 */
	int leftIndex = 0,rightIndex = 1;
	private OnWheelSelectedListener listener;
	public interface OnWheelSelectedListener{
		void onSelected(int left,int right);
	}
	public DoubleWheelDialog(Context context, String title,
			ArrayList<String> leftItems, ArrayList<String> rightItems,
			OnWheelSelectedListener listener) {
		this.context = context;
		this.title = title;
		// The lists are copied, so later changes to the caller's lists do not reach the wheels.
		this.leftItems = new ArrayList<String>();
		this.leftItems.addAll(leftItems);
		this.rightItems = new ArrayList<String>();
		this.rightItems.addAll(rightItems);
		this.listener = listener;
	}
	public void show(){
		if(dialog==null){
			View view = LayoutInflater.from(context).inflate(R.layout.p2pcompare_pop_layout, null);
			view.findViewById(R.id.p2pcompare_pop_close).setOnClickListener(this);
			view.findViewById(R.id.p2pcompare_pop_submit).setOnClickListener(this);
			titleView = (TextView) view.findViewById(R.id.p2pcompare_pop_title);
			leftWheel = (WheelView) view.findViewById(R.id.p2pcompare_pop_left);
			rightWheel = (WheelView) view.findViewById(R.id.p2pcompare_pop_right);
			titleView.setText(title);
			leftWheel.setData(leftItems);
			leftWheel.setOnSelectListener(new LeftWheelListener(this));
			leftWheel.setDefault(leftDefault);
			rightWheel.setOnSelectListener(new RightWheelListener(this));
			rightWheel.setData(rightItems);
			rightWheel.setDefault(rightDefault);
			
			dialog = new Dialog(context,R.style.dialog);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(view);
			dialog.show();
		}else{
			if(dialog.isShowing())
				dialog.dismiss();
			else{
				// Reopening drops any scrolled but unsubmitted choice: both wheels and both
				// indices go back to the defaults.
				leftWheel.setDefault(leftDefault);
				rightWheel.setDefault(rightDefault);
				leftIndex = leftDefault;
				rightIndex = rightDefault;
				dialog.show();
			}
		}
	}
	private int leftDefault = 0,rightDefault = 1;
	/**
	 * Sets both the default and the current index, so a submit without scrolling reports these
	 * values; call it before show() so the first build uses them.
	 */
	public void setDefaults(int leftDefault,int rightDefault){
		this.leftDefault = leftDefault;
		this.leftIndex = leftDefault;
		this.rightDefault = rightDefault;
		this.rightIndex = rightDefault;
	}
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.p2pcompare_pop_close:
			if(dialog!=null && dialog.isShowing()){
				dialog.dismiss();
			}
			break;
		case R.id.p2pcompare_pop_submit:
			listener.onSelected(leftIndex, rightIndex);
			dialog.dismiss();
			break;
		}
	}

}
