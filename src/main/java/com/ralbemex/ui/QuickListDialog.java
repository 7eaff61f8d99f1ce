/*
 * Shows a dialog that lists MainQuickData entries as title and subtitle rows, with a close button.
 * It is built on the first showDialog call, 300 dp wide and as tall as its content. Later calls
 * toggle it, refreshing the adapter before showing so items set through setItems appear.
 */
package com.ralbemex.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbemex.adapter.BaseListAdapter;
import com.ralbemex.adapter.ViewHolder;
import com.ralbemex.data.MainQuickData;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.List;

public class QuickListDialog implements View.OnClickListener {
	private Context context;
	private List<SpannableString> titles;
	private List<MainQuickData> items;
	private Dialog dialog;
	private ListView listView;

	private QuickAdapter adapter;

	public QuickListDialog(Context ctx) {
		context = ctx;
		titles = new ArrayList<SpannableString>();
		items = new ArrayList<MainQuickData>();
	}

	public void setItems(List<MainQuickData> olist) {
		items.clear();
		items.addAll(olist);
	}

	public void showDialog() {
		if (dialog == null) {
			LinearLayout parent = new LinearLayout(context);
			LayoutInflater inflater = LayoutInflater.from(context);
			// Inflates against a throwaway LinearLayout without attaching, so the layout's root
			// parameters are resolved.
			View dialogView = inflater.inflate(R.layout.list_text_dialog, parent, false);
			listView = (ListView) dialogView.findViewById(R.id.list_dialog_list);
			dialogView.findViewById(R.id.close_btn).setOnClickListener(this);
			adapter = new QuickAdapter(context, items);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			dialog = new Dialog(context, R.style.list_tip_dialog);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(dialogView);

			// set the width of dialog
			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();

			lp.width = Utility.dipToPx(context, 300.0F);
			lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			dialogWindow.setAttributes(lp);

			dialog.show();
		} else {
			if (dialog.isShowing()) {
				dialog.dismiss();
			} else {
				// The adapter shares the items list, so notifying it before showing makes rows
				// reflect the latest setItems call.
				adapter.notifyDataSetChanged();
				dialog.show();
			}
		}
	}

	class QuickAdapter extends BaseListAdapter<MainQuickData> {

		public QuickAdapter(Context context, List<MainQuickData> data) {
			super(context, data);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup container) {
			// Reuses a recycled row when one is given and inflates a new row only otherwise.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.oc_dialog_item, container, false);
			}
			TextView title = (TextView) ViewHolder.get(convertView, R.id.title);
			TextView content = (TextView) ViewHolder.get(convertView, R.id.content);
			MainQuickData msg = data.get(position);
			title.setText(msg.getTitle());
			content.setText(msg.getSubTitle());
			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_btn:
			dialog.dismiss();
			break;
		default:
			break;
		}
	}

}
