/*
 * Drives removal of a favourite row through its delete animation: the start closes the swiped row,
 * and the end removes the item from the adapter list and the local store, calls
 * requestCollectDelete with its store id, then refreshes.
 */
package com.ralbemex.adapter;

import android.view.animation.Animation;

import com.ralbemex.database.CollectDao;
import com.ralbemex.ui.SwipeListView;

class PoiFavoriteDeleteAnimationListener implements Animation.AnimationListener {
	final DeleteClickListener clickListener;

	PoiFavoriteDeleteAnimationListener(DeleteClickListener deleteClickListener) {
		this.clickListener = deleteClickListener;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// The row's parent must be a SwipeListView or the cast throws. The swiped row is closed as
		// the slide begins.
		SwipeListView listView = (SwipeListView)clickListener.convertView.getParent();
		listView.closeItem(clickListener.convertView);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The animating flag is cleared first, before the item and its row go away.
		clickListener.viewHolder.animating = false;
		clickListener.adapter.items.remove(clickListener.item);
		CollectDao.getInstance(clickListener.adapter.context).deleteByStoreId(clickListener.item.getStoreId());
		clickListener.adapter.requestCollectDelete(clickListener.item.getStoreId());
		// This runs last, after the item has left items, so the rebuilt list no longer shows it.
		clickListener.adapter.notifyDataSetChanged();
	}
}
