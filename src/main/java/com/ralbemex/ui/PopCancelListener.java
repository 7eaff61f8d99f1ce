package com.ralbemex.ui;

import android.view.View;

class PopCancelListener implements View.OnClickListener {
	final PopDialog.PopDialogBuilder builder;
	final PopDialog dialog;

	PopCancelListener(PopDialog.PopDialogBuilder _builder, PopDialog _dialog) {
		this.builder = _builder;
		this.dialog = _dialog;
	}

	@Override
	public void onClick(View v) {
		// -2 is DialogInterface.BUTTON_NEGATIVE. Dismissing the dialog is left to the listener.
		this.builder.cancelListener.onClick(this.dialog, -2);
	}
}
