package com.ralbemex.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A dialog with a title and a list of options; picking one closes it and reports its index.
 */
public class OptionPicker {

	public interface OnItemSelectedListener {
		void onItemSelected(int position);
	}

	private final AlertDialog dialog;

	public OptionPicker(Context context, String title, String[] options, final OnItemSelectedListener listener) {
		dialog = new AlertDialog.Builder(context)
				.setTitle(title)
				.setItems(options, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						listener.onItemSelected(which);
					}
				})
				.create();
	}

	public void show() {
		dialog.show();
	}
}
