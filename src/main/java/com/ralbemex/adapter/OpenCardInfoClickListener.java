/*
 * Opens a card's link page in WebActivity when its row is clicked, passing the bank name as the
 * page title and the link as the URL.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ralbemex.credit.WebActivity;
import com.ralbemex.data.OpenCardData;

class OpenCardInfoClickListener implements android.view.View.OnClickListener {

	final OpenCardInfoAdapter adapter;
	final OpenCardData card;

	OpenCardInfoClickListener(final OpenCardInfoAdapter adapter, final OpenCardData card) {
		this.adapter = adapter;
		this.card = card;
	}

	@Override
	public void onClick(View v) {
		// A null or empty link makes the click do nothing.
		if (card.getmLinkUrl() != null
			&& !TextUtils.isEmpty(card.getmLinkUrl())) {
			Intent gotoWeb = new Intent();
			gotoWeb.putExtra("WEBPAGE_TITLE", card.getmBankName());
			gotoWeb.putExtra("WEBPAGE_URL", card.getmLinkUrl());
			gotoWeb.setClass(adapter.context, WebActivity.class);
			// NEW_TASK lets the start succeed when the adapter's context is not an Activity.
			gotoWeb.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			adapter.context.startActivity(gotoWeb);
		}
	}

}
