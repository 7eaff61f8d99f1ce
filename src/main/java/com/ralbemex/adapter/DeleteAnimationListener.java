/*
 * Drives the article delete animation. At start it closes the swiped row; at end it redraws
 * ArticleAdapter so the already-removed article disappears.
 */
package com.ralbemex.adapter;

import android.view.animation.Animation;

import com.ralbemex.ui.SwipeListView;

class DeleteAnimationListener implements Animation.AnimationListener{

    final ArticleDeleteClickListener listener;

    DeleteAnimationListener(ArticleDeleteClickListener deleteListener){
        listener=deleteListener;
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        listener.adapter.notifyDataSetChanged();
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {

    }

    /**
     * The row's parent must be a SwipeListView, or the cast throws ClassCastException.
     */
    @Override
    public void onAnimationStart(Animation arg0) {
        ((SwipeListView)listener.itemView.getParent()).closeItem(listener.itemView);
    }
}
