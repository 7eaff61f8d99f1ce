package com.ralbemex.ui;

/**
 * Gives empty bodies for every SwipeListener callback, so a subclass overrides only the callbacks
 * it needs.
 */
public class SwipeListenerAdapter implements SwipeLayout.SwipeListener {
    @Override
    public void onOpen(SwipeLayout layout) {
    }

    @Override
    public void onStartOpen(SwipeLayout layout) {
    }

    @Override
    public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
    }

    @Override
    public void onStartClose(SwipeLayout layout) {
    }

    @Override
    public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
    }

	@Override
	public void onClose(SwipeLayout layout) {
	}
}
