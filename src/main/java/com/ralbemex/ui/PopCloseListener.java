/*
 * Closes its dialog when the close icon is clicked, without notifying any builder listener.
 */
package com.ralbemex.ui;

import android.view.View;

class PopCloseListener implements View.OnClickListener {
	final PopDialog.PopDialogBuilder builder;
	final PopDialog dialog;

	PopCloseListener(PopDialog.PopDialogBuilder _builder, PopDialog _dialog) {
		this.builder = _builder;
		this.dialog = _dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
