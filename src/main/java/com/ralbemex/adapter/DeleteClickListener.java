package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;

import com.ralbemex.data.POIResultData;
import com.ralbemex.util.Utility;

/**
 * Starts the slide-out. Removal from the list, local and server deletion wait for the animation
 * to end.
 */
class DeleteClickListener implements View.OnClickListener {
	final PoiFavoriteAdapter adapter;
	final int position;
	final View convertView;
	final PoiFavoriteAdapter.ViewHolder viewHolder;
	final POIResultData item;

	DeleteClickListener(PoiFavoriteAdapter adapter, int position, View convertView, PoiFavoriteAdapter.ViewHolder viewHolder,
			POIResultData item) {
		this.adapter = adapter;
		this.position = position;
		this.convertView = convertView;
		this.viewHolder = viewHolder;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		Utility.startActivityIfLoggedIn(adapter.context, null, new Intent());
		adapter.deleteAnimation.setDuration(200);
		// The item leaves the list when the animation ends, together with the redraw, so the list's
		// count stays in step.
		adapter.deleteAnimation.setAnimationListener(new PoiFavoriteDeleteAnimationListener(this));
		viewHolder.rootView.startAnimation(adapter.deleteAnimation);// 应用该动画
	}
}
