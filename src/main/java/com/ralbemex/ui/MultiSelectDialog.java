/*
 * Shows a grid of checkable options in a dialog and, on submit, turns the adapter's position-keyed
 * selections into a map from caller keys to values. Options and keys are matched by index, so
 * keys.get(i) names the value of the i-th grid item. The view is built once; later show() calls
 * toggle it, and each reopen clears previous selections and reapplies the title. The listener is
 * called only when at least one option holds "1"; the dialog closes on submit either way.
 */
package com.ralbemex.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralbemex.adapter.SupportPopAdapter;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 多选弹框
 *
 */
public class MultiSelectDialog implements View.OnClickListener{
	private Context context;
	private String title;
	private ArrayList<String> options;
	private ArrayList<String> keys;
	private Dialog dialog;
	private TextView titleView;
	private SupportPopAdapter adapter;
	private OnSubmitListener listener;
	/**
	 * 选项值
	 */
	private String defaultValue = "0";
	public interface OnSubmitListener{
		/**
		 * 
		 * @param optionValue 选项值
		 * @param checked Map<键，选中值，未选中为"0">
		 */
		void onSubmit(String optionValue,HashMap<String,String> checked);
	}
	public MultiSelectDialog(Context context, String title,
			List<String> options, List<String> keys,OnSubmitListener listener) {
		this.context = context;
		this.title = title;
		// Both lists are copied, so later changes to the caller's lists do not affect the dialog.
		this.options = new ArrayList<String>();
		this.options.addAll(options);
		this.keys = new ArrayList<String>();
		this.keys.addAll(keys);
		adapter = new SupportPopAdapter(context);
		this.listener = listener;
	}
	public void show(){
		if(dialog==null){
			View view = LayoutInflater.from(context).inflate(R.layout.p2p_supportpop_layout, null);
			titleView = (TextView) view.findViewById(R.id.p2p_supportpop_title);
			titleView.setText(title);
			InnerGridView grid = (InnerGridView) view.findViewById(R.id.p2p_supportpop_checklist);
			grid.setAdapter(adapter);
			adapter.replaceData(options);
			view.findViewById(R.id.p2p_supportpop_submit).setOnClickListener(this);
			dialog = new Dialog(context,R.style.dialog);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(view);
			dialog.show();
		}else{
			if(dialog.isShowing())
				dialog.dismiss();
			else{
				adapter.clearSelections();
				titleView.setText(title);
				dialog.show();
			}
		}
	}
	/**
	 * Only updates the field; the title view picks it up at the next show().
	 */
	public void setTitle(String title){
		this.title = title;
	}
	public void setDefaultValue(String defaultValue){
		this.defaultValue = defaultValue;
	}
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.p2p_supportpop_submit:
			HashMap<Integer, String> checked = adapter.getSelections();
			HashMap<String, String> map = new HashMap<String, String>();
			boolean isValid = false;
			// Walks the keys, not the selections: a key with no selection or an empty value maps
			// to "0". E.g. keys [a, b, c] with selections {1: "1"} give {a: "0", b: "1", c: "0"}
			// and the listener fires.
			for(int i=0;i<keys.size();i++){
				String value = checked.get(i);
				if(TextUtils.isEmpty(value)){
					map.put(keys.get(i), "0");
				}else{
					map.put(keys.get(i), value);
				}
				if(!TextUtils.isEmpty(value) && "1".equals(value)){
					isValid = true;
				}
			}
			if(isValid)
				listener.onSubmit(defaultValue,map);
			dialog.dismiss();
			break;
		}
	}
	
}
