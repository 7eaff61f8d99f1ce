/*
 * Finishes the swipe-delete of an apply-card record. When the delete animation starts, it closes
 * the row's swipe menu in its SwipeListView. When the animation ends, it removes the record from
 * the adapter's list, reports the record's apply id to the adapter's callback and refreshes the
 * list.
 */
package com.ralbemex.adapter;

import android.view.animation.Animation;

import com.ralbemex.ui.SwipeListView;

class ApplyRecordDeleteAnimationListener implements Animation.AnimationListener {
    final DeleteAnimationClickListener wrapper;

    ApplyRecordDeleteAnimationListener(DeleteAnimationClickListener wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        ((SwipeListView) wrapper.view.getParent()).closeItem(wrapper.view);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The record leaves the list only after the animation has played, so the row still has its
        // data while it animates.
        wrapper.adapter.data.remove(wrapper.position);
        wrapper.adapter.callback.onRecordRemoved(wrapper.data.getApplyId());
        wrapper.adapter.notifyDataSetChanged();
    }
}
