/*
 * Passes a tap on a product's vote button to P2pVoteAdapter.showVoteDialog, with that product's
 * name for the dialog title and its pid.
 */
package com.ralbemex.adapter;

import android.view.View;

import com.ralbemex.data.FinancialProductBean;

class VoteClickListener implements View.OnClickListener {
	final FinancialProductBean product;
	final P2pVoteAdapter adapter;

	VoteClickListener(P2pVoteAdapter voteAdapter, FinancialProductBean bean) {
		adapter = voteAdapter;
		product = bean;
	}

	@Override
	public void onClick(View view) {
		adapter.showVoteDialog(product.getPName(), product.getPid());
	}
}
