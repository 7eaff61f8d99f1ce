package com.ralbemex.ui;

import android.content.DialogInterface;
import android.view.View;

class PopConfirmListener implements View.OnClickListener {
	final PopDialog.PopDialogBuilder builder;
	final PopDialog dialog;

	PopConfirmListener(PopDialog.PopDialogBuilder _builder, PopDialog _dialog) {
		this.builder = _builder;
		this.dialog = _dialog;
	}

	@Override
	public void onClick(View v) {
		// The dialog is not dismissed here, so the listener has to do that.
		this.builder.confirmListener.onClick(this.dialog, DialogInterface.BUTTON_POSITIVE);
	}
}
