/*
 * Shows a list of strings in a dialog and reports the tapped row's zero-based position to
 * ChoiceListener. ItemAdapter reads the dialog's own items list, and each bound row gets a
 * ChoiceItemClickListener that calls back through the adapter's owner and then closes the dialog.
 * The view is built on the first show(); later calls toggle the dialog's visibility, and the
 * cancel button only dismisses it.
 */
package com.ralbemex.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbemex.adapter.ViewHolder;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.List;

public class SingleChoiceDialog implements View.OnClickListener{
	private Context context;
	private List<String> items;
	private String title;
	private ListView listView;
	Dialog dialog;
	private ItemAdapter adapter;
	private TextView titleView;
	ChoiceListener listener;
	public SingleChoiceDialog(Context context, String title,ChoiceListener listener) {
		this.context = context;
		this.items = new ArrayList<String>();
		this.listener = listener;
		this.title = title;
	}

	/**
	 * Replaces the contents of the list the adapter reads; once show() has built the adapter it is
	 * told to refresh, and before that the items are used at first build.
	 */
	public void setItems(List<String> items) {
		this.items.clear();
		this.items.addAll(items);
		if(adapter!=null)
			adapter.notifyDataSetChanged();
	}

	public interface ChoiceListener {
		/**
		 * 
		 * @param position 索引从0开始
		 */
		void onChoice(int position);
	}

	public void show() {
		if(dialog==null){
			View view = LayoutInflater.from(context).inflate(R.layout.one_choise_dialog, null);
			listView = (ListView) view.findViewById(R.id.dialog_list);
			titleView = (TextView) view.findViewById(R.id.header_title);
			view.findViewById(R.id.list_dialog_cancle).setOnClickListener(this);
			titleView.setText(title);
			// With an empty or null title, both the header and its divider are hidden.
			if(TextUtils.isEmpty(title)){
				titleView.setVisibility(View.GONE);
				view.findViewById(R.id.divider_line).setVisibility(View.GONE);
			}
			adapter = new ItemAdapter();
			listView.setAdapter(adapter);
			
			dialog = new Dialog(context,R.style.dialog);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(view);
			dialog.show();
		}else{
			if(dialog.isShowing())
				dialog.dismiss();
			else
				dialog.show();
		}
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.list_dialog_cancle:
			dialog.dismiss();
			break;
		}
	}

	class ItemAdapter extends BaseAdapter{

		/**
		 * Gives ChoiceItemClickListener access to the dialog's listener and dialog fields.
		 */
		final SingleChoiceDialog owner = SingleChoiceDialog.this;

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the string; read items for the text.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Reused row views are rebound: text and click listener are replaced for the current
			// position.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.one_choise_item,
						null);
			}
			final TextView content = (TextView) ViewHolder.get(convertView,
					R.id.radio_bt);
			final ImageView checkIcon = (ImageView) ViewHolder.get(convertView,
					R.id.img_dilog);
			content.setText(items.get(position));
			convertView.setOnClickListener(new ChoiceItemClickListener(this,position,checkIcon));
			return convertView;
		}
		
	}
}
