/*
 * Adds a loading footer to a ListView and acts as its own scroll listener, so it can ask for the
 * next page when scrolling stops at the bottom. onScroll records how far down the list reaches,
 * and onScrollStateChanged compares that with the item count once scrolling is idle. The isLoading
 * flag blocks repeated requests until hideLoading clears it. It can also report how far a captured
 * first child sits above the top.
 */
package com.ralbemex.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.huishuakapa6.credit.R;

/**
 * 上拉加载的listview
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
      private LoadingProgress progressBar;
      private View footerView;
      private LayoutInflater inflater;
      private int lastVisibleIndex;
      private int totalItemCount;
      private boolean isLoading = false;
      private View firstChildView;
      private OnScrollDistanceListener scrollListener;
      private OnLoadMoreListener loadMoreListener;

      public LoadMoreListView(Context context) {
            super(context);
            initFooter(context);
      }

      public LoadMoreListView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initFooter(context);
      }

      public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initFooter(context);
      }

      /**
       * initiate footer view
       * 
       * @param context
       */
      @SuppressLint("InflateParams")
      private void initFooter(Context context) {
            inflater = LayoutInflater.from(context);
            footerView = inflater.inflate(R.layout.loadmore_list_footer, null, false);
            progressBar = (LoadingProgress) footerView.findViewById(R.id.progressbar);
            footerView.setVisibility(VISIBLE);
            addFooterView(footerView);

            // ListView keeps only one scroll listener, so a later setOnScrollListener call
            // elsewhere would replace this one and stop the load-more check.
            setOnScrollListener(this);
      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // totalItemCount includes header and footer views. With 10 in total, firstVisibleItem
            // 5 and visibleItemCount 5, the index is 10, which marks the bottom.
            lastVisibleIndex = firstVisibleItem + visibleItemCount;
            this.totalItemCount = totalItemCount;
            // The first child is captured once, and only when a header exists. That same View
            // object is then used for every later distance report.
            if (getHeaderViewsCount() > 0 && firstChildView == null) {
                  if (getChildCount() > 0) {
                        firstChildView = getChildAt(0);
                  }
            }
            if (scrollListener != null && firstChildView != null) {
                  scrollListener.onScrolled(Math.abs(firstChildView.getTop()));
            }
      }

      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
            // A count of zero never triggers, so an empty list does not request a load.
            if (totalItemCount != 0 && totalItemCount == lastVisibleIndex
                  && scrollState == SCROLL_STATE_IDLE) {
                  if (!isLoading && loadMoreListener != null) {
                        isLoading = true;
                        loadMoreListener.onLoadMore();
                  }
            }
      }

      /**
       * Only shows the footer; isLoading is left unchanged.
       */
      public void showLoading() {
            footerView.setVisibility(VISIBLE);
      }

      public void setLoadMoreListen(OnLoadMoreListener listener) {
            loadMoreListener = listener;
      }

      public void hideLoading() {
            isLoading = false;
            footerView.setVisibility(GONE);
      }

      /**
       * Set to 1 by removeFooter and 0 by addFooter.
       */
      public int footerRemovedFlag = 0;   //添加或者移除

      public void removeFooter() {
            removeFooterView(footerView);
            footerRemovedFlag = 1;
      }

      public void addFooter() {
            addFooterView(footerView);
            footerRemovedFlag = 0;
      }

      public void setScrollListener(OnScrollDistanceListener listener) {
            this.scrollListener = listener;
      }

      public interface OnScrollDistanceListener {
            void onScrolled(int absTopValue);
      }

      public interface OnLoadMoreListener {
            void onLoadMore();
      }
}
