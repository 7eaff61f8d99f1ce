package com.ralbemex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.huishuakapa6.credit.R;

/**
 * Pull-to-refresh list. Pulling down at the top opens an XListViewHeader; letting go once it is
 * pulled past its full height (headerHeight) starts a refresh, which calls the listener's
 * onRefresh. stopRefresh closes the header again. Loading more is left to the screens, which add
 * their own footers and scroll listeners.
 */
public class XListView extends ListView {

	public interface XListListener {
		void onRefresh();
	}

	/**
	 * A scroll listener that is also told when the user starts pulling the header down.
	 */
	public interface OnListScrollListener extends AbsListView.OnScrollListener {
		void onDragStart(View view);
	}

	// Header states, as XListViewHeader.setState takes them.
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_REFRESHING = 2;
	private static final int SCROLL_DURATION = 400;
	// The header moves by the finger's distance divided by this.
	private static final float PULL_RESISTANCE = 1.8f;

	XListListener listViewListener;
	XListViewHeader header;
	/**
	 * The header's content, which keeps its full height while the header around it is cut down.
	 * Its height is read into headerHeight after the first layout.
	 */
	View headerContent;
	int headerHeight;
	private boolean headerBuilt;
	private OnScrollListener scrollListener;
	private final Scroller scroller;
	private float lastY = -1;
	private boolean pullRefreshEnabled = true;
	private boolean refreshing;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context, new DecelerateInterpolator());
		header = new XListViewHeader(context);
		addHeaderView(header);
	}

	/**
	 * Builds the header's views once. XListViewHeader picks its starting height (open or closed)
	 * when built, so enableRefresh must come first for the header to start open.
	 */
	private void buildHeader() {
		if (headerBuilt) {
			return;
		}
		headerBuilt = true;
		header.initView();
		headerContent = header.findViewById(R.id.xlistview_header_content);
		getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		buildHeader();
	}

	public void setXListViewListener(XListListener listener) {
		this.listViewListener = listener;
	}

	/**
	 * Makes the header start open, so a refresh started before the first layout shows its
	 * progress. Has an effect only before the header is built, that is before the list is shown.
	 */
	public void enableRefresh() {
		header.setFirstShowHeader(true);
		buildHeader();
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		if (!enable && headerBuilt) {
			header.setVisiableHeight(0);
		}
	}

	/**
	 * Shows the refreshing header and calls onRefresh on the next pass of the message loop.
	 */
	public void startRefresh() {
		buildHeader();
		refreshing = true;
		header.setState(STATE_REFRESHING);
		if (headerHeight > 0) {
			header.setVisiableHeight(headerHeight);
		}
		post(new ListRefreshTask(this));
	}

	public void stopRefresh() {
		buildHeader();
		refreshing = false;
		if (header.getVisiableHeight() == 0) {
			// Not laid out yet (or already closed): close it at once.
			header.setVisiableHeight(0);
		} else {
			resetHeaderHeight();
		}
	}

	/**
	 * Shows the time of the last refresh in the header.
	 */
	public void setRefreshTime(String time) {
		buildHeader();
		((TextView) header.findViewById(R.id.xlistview_header_time)).setText(time);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
		super.setOnScrollListener(l);
	}

	private void updateHeaderHeight(float delta) {
		header.setVisiableHeight((int) delta + header.getVisiableHeight());
		if (!refreshing) {
			header.setState(header.getVisiableHeight() > headerHeight ? STATE_READY : STATE_NORMAL);
		}
		setSelection(0);
	}

	/**
	 * Scrolls the header back: to headerHeight while a refresh runs, closed otherwise.
	 */
	private void resetHeaderHeight() {
		int height = header.getVisiableHeight();
		if (height == 0 || (refreshing && height <= headerHeight)) {
			return;
		}
		int finalHeight = refreshing ? headerHeight : 0;
		scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			header.setVisiableHeight(scroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (pullRefreshEnabled && getFirstVisiblePosition() == 0
					&& (header.getVisiableHeight() > 0 || deltaY > 0)) {
				buildHeader();
				if (header.getVisiableHeight() == 0 && scrollListener instanceof OnListScrollListener) {
					((OnListScrollListener) scrollListener).onDragStart(this);
				}
				updateHeaderHeight(deltaY / PULL_RESISTANCE);
			}
			break;
		default:
			lastY = -1;
			if (headerBuilt && getFirstVisiblePosition() == 0) {
				if (pullRefreshEnabled && !refreshing && header.getVisiableHeight() > headerHeight) {
					refreshing = true;
					header.setState(STATE_REFRESHING);
					if (listViewListener != null) {
						listViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
