/*
 * Callback pair for confirming or cancelling a filter action.
 */
package com.ralbemex.filter;

public interface FilterActionListener {
	public void onConfirm();
	public void onCancel();
}
