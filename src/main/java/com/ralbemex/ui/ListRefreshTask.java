/*
 * Calls the list's onRefresh callback when run; does nothing if no listener has been set.
 */
package com.ralbemex.ui;

class ListRefreshTask implements Runnable {
    final XListView listView;

    ListRefreshTask(XListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        if (this.listView.listViewListener != null) {
            this.listView.listViewListener.onRefresh();
        }
    }
}
