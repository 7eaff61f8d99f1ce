/*
 * Receives the outcome of the vote request sent by P2pVoteAdapter.onSubmit. All three handlers
 * have empty bodies, so neither success nor error changes the adapter. The voted flag has already
 * been stored before the request is sent.
 */
package com.ralbemex.adapter;

import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class VoteRequestCallback extends ResponseCallback<String> {
	final P2pVoteAdapter adapter;

	VoteRequestCallback(P2pVoteAdapter voteAdapter) {
		adapter = voteAdapter;
	}

	@Override
	public void onError(Request request, Exception exception) {
	}

	@Override
	public void onMessage(String s) {
	}

	@Override
	public void onSuccess(String s)
			throws XmlPullParserException, IOException {
	}
}
