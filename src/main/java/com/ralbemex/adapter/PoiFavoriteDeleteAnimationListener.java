package com.ralbemex.adapter;

import android.view.animation.Animation;

import com.ralbemex.database.CollectDao;
import com.ralbemex.ui.SwipeListView;

class PoiFavoriteDeleteAnimationListener implements Animation.AnimationListener {
	final DeleteClickListener parent;

	PoiFavoriteDeleteAnimationListener(DeleteClickListener deleteClickListener) {
		this.parent = deleteClickListener;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// The row's parent must be a SwipeListView or the cast throws. The swiped row is closed as
		// the slide begins.
		SwipeListView parentV = (SwipeListView)parent.convertView.getParent();
		parentV.closeItem(parent.convertView);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		parent.viewHolder.animating = false;
		parent.adapter.items.remove(parent.item);
		CollectDao.getInstance(parent.adapter.context).deleteByStoreId(parent.item.getStoreId());
		parent.adapter.requestCollect(parent.item.getStoreId());
		parent.adapter.notifyDataSetChanged();
	}
}
