/*
 * Shows a titled dialog holding either a list of strings or a block of text. The dialog is built
 * on the first call to either show method, and later calls to either one only toggle it between
 * shown and dismissed. A row tap passes the row index to the callback and closes the dialog.
 */
package com.ralbemex.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.List;

/**
*
* 列表对话框
* 
*/
public class ListDialog implements View.OnClickListener {
	private Context context;
	/**
	 * The same list the ArrayAdapter wraps, so setItems replaces its contents in place.
	 */
	private List<String> items;
	Dialog dialog;
	private ListView listView;
	private TextView titleView, cancelView;
	private ArrayAdapter adapter;
	private String title;

	OnItemSelectedListener callback;

	public ListDialog(Context ctx, String title, OnItemSelectedListener callback) {
		context = ctx;
		items = new ArrayList<String>();
		this.callback = callback;
		this.title = title;
	}

	public void setItems(List<String> olist) {
		items.clear();
		items.addAll(olist);
	}

	public void setItemsAndTitle(List<String> olist, String title) {
		items.clear();
		items.addAll(olist);
		this.title = title;
		// titleView exists only after a show call; before that, the new title is applied when the
		// dialog is built.
		if (titleView != null) {
			titleView.setText(this.title);
		}
	}

	public void showListDialog() {
		if (dialog == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View dialogView = inflater.inflate(R.layout.list_dialog, null);
			listView = (ListView) dialogView.findViewById(R.id.list_dialog_list);
			titleView = (TextView) dialogView.findViewById(R.id.list_dialog_title);
			titleView.setText(title);
			// An empty title hides both the title and the divider line under it.
			if (TextUtils.isEmpty(title)) {
				titleView.setVisibility(View.GONE);

				View line = dialogView.findViewById(R.id.divider_line);
				line.setVisibility(View.GONE);
			}
			cancelView = (TextView) dialogView.findViewById(R.id.list_dialog_cancle);
			dialogView.findViewById(R.id.list_dialog_cancle).setOnClickListener(this);
			listView.setOnItemClickListener(new ListDialogItemClickListener(this));
			adapter = new ArrayAdapter(context, R.layout.list_dialog_item, items);
			listView.setAdapter(adapter);

			dialog = new Dialog(context, R.style.dialog);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(dialogView);

			dialog.show();
		} else {
			// An already built dialog is shown or hidden, not rebuilt.
			if (dialog.isShowing()) {
				dialog.dismiss();
			} else {
				dialog.show();

			}
		}
	}

	/**
	 * Shares the dialog field with showListDialog, so whichever runs first decides the layout.
	 */
	public void showTextDialog(String txt) {
		if (dialog == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View dialogView = inflater.inflate(R.layout.list_dialog_show_txt, null);
			titleView = (TextView) dialogView.findViewById(R.id.list_dialog_title);
			titleView.setText(title);
			if (TextUtils.isEmpty(title)) {
				titleView.setVisibility(View.GONE);
			}
			cancelView = (TextView) dialogView.findViewById(R.id.list_dialog_cancle);
			dialogView.findViewById(R.id.list_dialog_cancle).setOnClickListener(this);
			((TextView) dialogView.findViewById(R.id.show_txt)).setText(txt);

			dialog = new Dialog(context, R.style.dialog);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(dialogView);

			dialog.show();
		} else {
			if (dialog.isShowing()) {
				dialog.dismiss();
			} else {
				dialog.show();

			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.list_dialog_cancle:
			dialog.dismiss();
			break;
		default:
			break;
		}
	}

	public interface OnItemSelectedListener {
		public void onItemSelected(int which);
	}

	/**
	 * A color of 0 is ignored. cancelView is set only by a show call, so call this afterwards.
	 */
	public void setCancelColor(int color) {
		if (color != 0) {
			cancelView.setTextColor(color);
		}
	}
}
