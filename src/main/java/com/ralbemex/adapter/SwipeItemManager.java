/*
 * Tracks which rows of a swipe list are open so that recycled rows show the right state. bindView
 * finds the row's SwipeLayout, attaches a SwipeListener and a RestoreStateListener once, and on
 * reuse only updates their position. The swipe listener records opens and closes, and the reveal
 * listener reapplies the recorded state. Single mode tracks one open position and collapses the
 * other rows on open; Multiple mode keeps a set of positions.
 */
package com.ralbemex.adapter;

import android.view.View;

import com.ralbemex.ui.SwipeLayout;
import com.ralbemex.ui.SwipeListenerAdapter;
import com.ralbemex.util.ListItemListeners.OpenRowMode;

import java.util.HashSet;
import java.util.Set;

public class SwipeItemManager {
	public final int invalidPosition = -1;
	protected SwipeAdapterInterface adapterInterface;
	protected int openPosition = invalidPosition;
	private com.ralbemex.util.ListItemListeners.OpenRowMode mode = OpenRowMode.Single;
	protected Set<Integer> openPositions = new HashSet<Integer>();
	/**
	 * Holds every layout that bindView first tagged since the last setMode; closeAllExcept walks
	 * this set.
	 */
	protected Set<SwipeLayout> swipeLayouts = new HashSet<SwipeLayout>();

	public SwipeItemManager(SwipeAdapterInterface adapterInterface) {
		if (adapterInterface == null) {
			throw new IllegalArgumentException("SwipeAdapterInterface can not be null");
		}
		this.adapterInterface = adapterInterface;
	}

	/**
	 * Switching mode forgets all open positions and tracked layouts.
	 */
	public void setMode(OpenRowMode mode) {
		this.mode = mode;
		openPositions.clear();
		swipeLayouts.clear();
		openPosition = invalidPosition;
	}

	public void bindView(View view, int position) {
		int resId = adapterInterface.getSwipeLayoutResourceId(position);
		SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(resId);
		if (swipeLayout == null) {
			throw new IllegalStateException("can not find SwipeLayout in target view");
		}

		// On the first bind of a layout the listeners are attached once, so a recycled layout
		// never gains a second pair.
		if (swipeLayout.getTag(resId) == null) {
			RestoreStateListener restoreListener = new RestoreStateListener(position);
			SwipeListener swipeListener = new SwipeListener(position);
			swipeLayout.addSwipeListener(swipeListener);
			swipeLayout.addRevealListener(restoreListener);
			swipeLayout.setTag(resId, new SwipeTag(position, swipeListener, restoreListener));
			swipeLayouts.add(swipeLayout);
		} else {
			SwipeTag tag = (SwipeTag) swipeLayout.getTag(resId);
			tag.swipeListener.setPosition(position);
			tag.restoreListener.setPosition(position);
			tag.position = position;
		}
	}

	/**
	 * Drops the removed position from the current mode's open state, then asks the adapter to
	 * refresh.
	 */
	public void onItemRemoved(int position) {
		if (mode == OpenRowMode.Multiple) {
			openPositions.remove(position);
		}else if (openPosition == position) {
			openPosition = invalidPosition;
		}

		adapterInterface.refreshDataSet();
	}

	public void closeAllExcept(SwipeLayout layout) {
		for (SwipeLayout s : swipeLayouts) {
			if (s != layout) {
				s.collapse();
			}
		}
	}

	public boolean isOpen(int position) {
		return mode == OpenRowMode.Multiple ? openPositions.contains(position) : openPosition == position;
	}

	class SwipeListener extends SwipeListenerAdapter {
		private int position;

		SwipeListener(int position) {
			this.position = position;
		}

		@Override
		public void onClose(SwipeLayout layout) {
			if (mode == OpenRowMode.Multiple) {
				openPositions.remove(position);
			} else {
				openPosition = invalidPosition;
			}
		}

		@Override
		public void onStartOpen(SwipeLayout layout) {
			// In Single mode the other layouts collapse as soon as opening starts, not only when
			// it ends.
			if (mode == OpenRowMode.Single) {
				closeAllExcept(layout);
			}
		}

		@Override
		public void onOpen(SwipeLayout layout) {
			// Multiple mode only records the position; Single mode collapses the rest again and
			// makes this row the one open position.
			if (mode == OpenRowMode.Multiple) {
				openPositions.add(position);
			} else {
				closeAllExcept(layout);
				openPosition = position;
			}
		}

		public void setPosition(int position) {
			this.position = position;
		}
	}

	class RestoreStateListener implements SwipeLayout.OnRevealListener {
		private int position;

		RestoreStateListener(int position) {
			this.position = position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		/**
		 * Reapplies the state recorded for the position this layout now shows, so a reused layout
		 * does not keep the previous row's state.
		 */
		@Override
		public void onRevealed(SwipeLayout layout) {
			if (isOpen(position)) {
				layout.open(false, false);
			} else {
				layout.close(false, false);
			}
		}
	}

	/**
	 * Stored on the layout under the swipe layout's resource id, so bindView can find the
	 * listeners again on reuse.
	 */
	class SwipeTag {
		int position;
		SwipeListener swipeListener;
		com.ralbemex.adapter.SwipeItemManager.RestoreStateListener restoreListener;

		SwipeTag(int position, SwipeListener swipeListener, RestoreStateListener restoreListener) {
			this.swipeListener = swipeListener;
			this.restoreListener = restoreListener;
			this.position = position;
		}
	}
}
