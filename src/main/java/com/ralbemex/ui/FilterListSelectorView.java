package com.ralbemex.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralbemex.data.FilterItemData;
import com.ralbemex.filter.FilterItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A label that, when tapped, drops a list of filter items down under the above view. A tap on an
 * item marks it (pendingSelection); the confirm button applies it: the label shows the item's
 * title and the listener gets its key.
 */
public class FilterListSelectorView extends TextView implements View.OnClickListener {

	public interface OnFilterSelectedListener {
		void onSelected(String key);
	}

	private final FilterItemAdapter adapter;
	private final PopupWindow popup;
	private View aboveView;
	private OnFilterSelectedListener listener;
	private String defaultKey;
	private String defaultValue;
	/** The item tapped in the open list, applied on confirm. */
	int pendingSelection;
	private int selected;

	public FilterListSelectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		adapter = new FilterItemAdapter(context);
		adapter.setOnItemSelectListener(new FilterItemAdapter.OnItemSelectListener() {
			@Override
			public void onItemSelected(int position, String title, String key) {
				pendingSelection = position;
				adapter.setSelectedPosition(position);
				adapter.notifyDataSetChanged();
			}
		});

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);
		ListView list = new ListView(context);
		list.setAdapter(adapter);
		content.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		TextView confirm = new TextView(context);
		confirm.setText("确定");
		confirm.setGravity(Gravity.CENTER);
		confirm.setTextColor(Color.WHITE);
		confirm.setBackgroundColor(0xFFE53935);
		confirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		confirm.setOnClickListener(new FilterConfirmClickListener(this));
		int buttonHeight = (int) (44 * getResources().getDisplayMetrics().density);
		content.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight));

		// At most half the screen tall.
		int height = getResources().getDisplayMetrics().heightPixels / 2;
		popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
		popup.setOutsideTouchable(true);
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOnClickListener(this);
	}

	/**
	 * The view the list drops down under; without one it drops under this label.
	 */
	public void setAboveView(View view) {
		this.aboveView = view;
	}

	public void setOnFilterListener(OnFilterSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * The key chosen when the next list is set, whether or not an item has it.
	 */
	public void setDefaultKey(String key) {
		defaultKey = key;
		defaultValue = null;
	}

	/**
	 * The title of the item chosen when the next list is set.
	 */
	public void setDefaultValue(String title) {
		defaultValue = title;
		defaultKey = null;
	}

	/**
	 * Shows the items and chooses the default one, telling the listener.
	 */
	public void setFilterDataList(List<FilterItemData> items) {
		adapter.setItems(new ArrayList<FilterItemData>(items));
		int index = -1;
		for (int i = 0; i < items.size(); i++) {
			FilterItemData item = items.get(i);
			if ((defaultKey != null && defaultKey.equals(item.getKey()))
					|| (defaultValue != null && defaultValue.equals(item.getTitle()))) {
				index = i;
				break;
			}
		}
		if (index >= 0) {
			applySelection(index);
		} else if (defaultKey != null && listener != null) {
			listener.onSelected(defaultKey);
		}
	}

	/**
	 * Makes item index the chosen one: the label shows its title and the listener gets its key.
	 */
	void applySelection(int index) {
		List<FilterItemData> items = adapter.getItems();
		if (index < 0 || index >= items.size()) {
			return;
		}
		selected = index;
		adapter.setSelectedPosition(index);
		adapter.notifyDataSetChanged();
		setText(items.get(index).getTitle());
		if (listener != null) {
			listener.onSelected(items.get(index).getKey());
		}
	}

	public void hideFilterList() {
		if (popup.isShowing()) {
			popup.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		if (popup.isShowing()) {
			popup.dismiss();
		} else if (adapter.getCount() > 0) {
			// Marks left unconfirmed last time are dropped.
			pendingSelection = selected;
			adapter.setSelectedPosition(selected);
			adapter.notifyDataSetChanged();
			popup.showAsDropDown(aboveView != null ? aboveView : this);
		}
	}
}
