/*
 * Forwards a click on the cancel button to the builder's cancelListener as BUTTON_NEGATIVE,
 * passing the dialog it belongs to.
 */
package com.ralbemex.ui;

import android.content.DialogInterface;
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
		// Dismissing the dialog is left to the listener.
		this.builder.cancelListener.onClick(this.dialog, DialogInterface.BUTTON_NEGATIVE);
	}
}
